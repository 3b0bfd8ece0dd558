/*
 * One realized trade for display: the deal date, commodity, deal price and volume, profit, cost,
 * and incomeRate as a percentage of cost, which may be NaN or infinite.
 */
package com.privovio.authoritypocketorder.feature.accounting.realizedprofit.usecase

import androidx.compose.runtime.Immutable
import com.privovio.authoritypocketorder.model.TransactionType
import java.math.BigDecimal
import java.util.Calendar

@Immutable
data class RealizedProfit(
    val date: Calendar,
    val commodityId: String,
    val commodityName: String,
    val transactionType: TransactionType,
    val averagePrice: BigDecimal,
    val volume: Long,
    val income: Long,
    val cost: Long,
    val incomeRate: Double,
)
