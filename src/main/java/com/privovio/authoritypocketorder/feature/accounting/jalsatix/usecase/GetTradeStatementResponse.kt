/*
 * Holds the statement totals, with missing amounts already set to zero, plus the per-trade history
 * list.
 */
package com.privovio.authoritypocketorder.feature.accounting.jalsatix.usecase

import java.math.BigDecimal

class GetTradeStatementResponse(
    val totalGainLoss: Long,
    val totalRor: BigDecimal,
    val totalNetAmount: Long,
    val totalPrice: Long,
    val totalFee: Long,
    val totalTax: Long,
    val tradeStatementList: List<TradeStatement>,
)
