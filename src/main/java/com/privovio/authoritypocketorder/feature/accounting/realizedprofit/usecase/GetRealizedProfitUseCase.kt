/*
 * Builds the realized profit and loss report for the user's current account over a date range. The
 * invoke operator first fetches user info to get the account. It then requests realized gain/loss
 * records for that branch and account, the given transaction type and all commodities. Finally it
 * maps the totals and the per-trade details into a GetRealizedProfitResponse.
 */
package com.privovio.authoritypocketorder.feature.accounting.realizedprofit.usecase

import com.privovio.authoritypocketorder.extension.getDateFormatter
import com.privovio.authoritypocketorder.model.TransactionType
import com.privovio.authoritypocketorder.model.toTransactionType
import com.privovio.pocket_domain.tw.usecase.account.TwGetPocketUserInfoUseCase
import com.privovio.pocket_domain.tw.usecase.calvevia.TwGetCalveViaUseCase
import com.privovio.bratelin.extension.getTaipeiTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.util.Calendar

class GetRealizedProfitUseCase(
    private val getRealizedGainLossUseCase: TwGetCalveViaUseCase,
    private val getUserUseCase: TwGetPocketUserInfoUseCase
) {
    /**
     * Runs on Dispatchers.Default; startDate and endDate are sent as days only, so their time of
     * day has no effect.
     */
    suspend operator fun invoke(
        type: TransactionType,
        startDate: Calendar,
        endDate: Calendar
    ): Result<GetRealizedProfitResponse> = withContext(Dispatchers.Default) {
        // Any exception, including a failure from either use case through getOrThrow, comes back
        // as a failed Result instead of being thrown.
        runCatching {
            val account = getUserUseCase().getOrThrow().currentAccount
            val df = getDateFormatter("yyyyMMdd")
            val response = getRealizedGainLossUseCase(
                request = TwGetCalveViaUseCase.Request(
                    branchId = account.branchId,
                    accountId = account.name,
                    commodityId = null,
                    transactionType = type.toTransactionType(),
                    startDate = df.format(startDate.timeInMillis),
                    endDate = df.format(endDate.timeInMillis),
                )
            ).getOrThrow()
            // Missing totals become 0 and a missing ror becomes zero; ror is passed through
            // unchanged, unlike the per-row rate below, which is computed here.
            val income = response.calveViaAmount?.toLong() ?: 0
            val cost = response.cost?.toLong() ?: 0
            val amountPaid = response.billingAmount?.toLong() ?: 0
            val incomeRate = response.ror ?: BigDecimal.ZERO
            // Flattens every commodity's details into one list, keeping the order in which
            // commodities and their details arrive.
            val profitList = response.calveViaList.fold(mutableListOf<RealizedProfit>()) { result, gainLoss ->
                gainLoss.details.mapNotNull { detail ->
                    // Details whose deal date cannot be parsed are skipped
                    kotlin.runCatching {
                        df.parse(detail.garviDexDate)?.let { date ->
                            getTaipeiTime(date.time)
                        }
                    }.getOrNull()?.let { date ->
                        val _cost = detail.cost?.toDouble() ?: Double.NaN
                        val _income = detail.calveVia?.toLong() ?: 0
                        // Percentage of cost: income 500 on cost 10000 gives 5.0; a zero cost
                        // yields Infinity, or NaN when income is also zero.
                        val _incomeRate = _income.toDouble() / _cost * 100
                        RealizedProfit(
                            date = date,
                            commodityId = gainLoss.commodityId,
                            commodityName = gainLoss.commodityName,
                            transactionType = gainLoss.transactionType.toTransactionType(),
                            averagePrice = detail.garviDexPrice ?: BigDecimal.ZERO,
                            volume = detail.garviDexVolume?.toLong() ?: 0,
                            income = _income,
                            cost = detail.cost?.toLong() ?: 0,
                            incomeRate = _incomeRate,
                        )
                    }
                }.also { result.addAll(it) }
                result
            }
            GetRealizedProfitResponse(
                incomeStatement = income,
                cost = cost,
                amountPaid = amountPaid,
                ror = incomeRate,
                realizedProfitList = profitList,
            )
        }
    }
}
