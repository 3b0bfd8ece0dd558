/*
 * Holds one history-statement row: trade date, commodity, transaction type, an optional buy/sell
 * side, a BigDecimal average price, and the volume, net amount and every fee, tax and margin or
 * short-sell charge as whole-number Long values.
 */
package com.privovio.authoritypocketorder.feature.accounting.jalsatix.usecase

import androidx.compose.runtime.Immutable
import com.privovio.authoritypocketorder.model.TransactionType
import com.privovio.pocket_domain.tw.model.data.TwBuySellType
import java.math.BigDecimal
import java.util.Calendar

/**
 * Lets Compose treat instances as stable and skip recomposition for equal ones, which relies on no
 * field, including date, being changed after construction.
 */
@Immutable
data class TradeStatement(
    val date: Calendar,
    val commodityId: String,
    val commodityName: String,
    val transactionType: TransactionType,
    val tradeType: TwBuySellType?,
    val averagePrice: BigDecimal,
    val volume: Long,
    val netAmount: Long,
    val consignmentId: String,
    val fee: Long,
    val transactionTax: Long,
    val securitiesTransactionTax: Long,
    val marginTradeDeposit: Long,
    val marginInterest: Long,
    val marginTradePurchase: Long,
    val shortSellDeposit: Long,
    val shortSellPurchase: Long,
    val shortSellFee: Long,
    val shortSellLendingAuctionFee: Long,
    val supplementaryPremium: Long,
)
