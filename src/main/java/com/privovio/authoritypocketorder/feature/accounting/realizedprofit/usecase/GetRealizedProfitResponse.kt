/*
 * Carries a realized-profit result: the profit/loss, cost and settlement totals as Long, a
 * BigDecimal return rate, and the itemized closing-sale rows.
 */
package com.privovio.authoritypocketorder.feature.accounting.realizedprofit.usecase

import java.math.BigDecimal

data class GetRealizedProfitResponse(
    /**
     * 損益合計
     */
    val incomeStatement: Long,

    /**
     * 成本合計
     */
    val cost: Long,

    /**
     * 交割金額
     */
    val amountPaid: Long,

    /**
     * 報酬率
     */
    val ror: BigDecimal,

    /**
     * 沖賣明細
     */
    val realizedProfitList: List<RealizedProfit>
)
