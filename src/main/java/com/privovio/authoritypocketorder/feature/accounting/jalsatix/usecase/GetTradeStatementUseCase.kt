/*
 * Fetches the current user's account statement for one transaction type and date range and turns
 * it into a GetTradeStatementResponse. The user-info use case supplies the account, whose branch
 * and name become the broker and account ids of the statement request. Both calls run inside one
 * runCatching on the Default dispatcher, so any failure comes back as a failed Result and is not
 * thrown. Null totals and amounts become zero, and trades with an unreadable date are left out of
 * the list.
 */
package com.privovio.authoritypocketorder.feature.accounting.jalsatix.usecase

import com.privovio.authoritypocketorder.extension.getDateFormatter
import com.privovio.authoritypocketorder.model.TransactionType
import com.privovio.authoritypocketorder.model.toTransactionType
import com.privovio.pocket_domain.tw.usecase.account.TwGetPocketUserInfoUseCase
import com.privovio.pocket_domain.tw.usecase.statement.TwGetAccountStatementUseCase
import com.privovio.bratelin.extension.getTaipeiTime

import java.math.BigDecimal
import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetTradeStatementUseCase(
    private val getAccountStatementUseCase: TwGetAccountStatementUseCase,
    private val getUserUseCase: TwGetPocketUserInfoUseCase
) {

    /**
     * Only the calendar day of startDate and endDate reaches the request, because both are
     * formatted with the day pattern and the time of day is dropped.
     */
    suspend operator fun invoke(
        transactionType: TransactionType,
        startDate: Calendar,
        endDate: Calendar
    ): Result<GetTradeStatementResponse> = withContext(Dispatchers.Default) {
        runCatching {
            // getOrThrow rethrows a failed user lookup or a failed currentAccount read, and the
            // enclosing runCatching turns it into the returned failure.
            val userAccount = getUserUseCase().mapCatching { it.currentAccount }.getOrThrow()
            // The same formatter writes the request dates and parses each trade date below, so
            // trade dates must use that eight-digit day form to be kept.
            val dateFormatter = getDateFormatter("yyyyMMdd")
            val accountStatementResponse = getAccountStatementUseCase(
                TwGetAccountStatementUseCase.Request(
                    brokerId = userAccount.branchId,
                    accountId = userAccount.name,
                    version = null,
                    transactionType = transactionType.toTransactionType(),
                    startDate = dateFormatter.format(startDate.timeInMillis),
                    endDate = dateFormatter.format(endDate.timeInMillis)
                )
            ).getOrThrow()

            // Totals are taken from the response as given, not summed from the list, so they still
            // include any trade dropped for a bad date; a missing total becomes 0.
            val totalGainLoss = accountStatementResponse.totalGainLoss?.toLong() ?: 0L
            val totalRoR = accountStatementResponse.totalRor ?: BigDecimal.ZERO
            val totalNetAmount = accountStatementResponse.totalNetAmount?.toLong() ?: 0L
            // The response's totalAmount fills the totalPrice field.
            val totalPrice = accountStatementResponse.totalAmount?.toLong() ?: 0L
            val totalFee = accountStatementResponse.totalFee?.toLong() ?: 0L
            val totalTax = accountStatementResponse.totalTax?.toLong() ?: 0L

            val tradeStatementList = ArrayList<TradeStatement>()
            accountStatementResponse.accountStatementList.forEach {
                // Statements whose trade date cannot be parsed are skipped
                val tradingTime = kotlin.runCatching {
                    // A null parse result and a thrown parse error both leave tradingTime null. A
                    // parsed date goes to getTaipeiTime as epoch milliseconds.
                    dateFormatter.parse(it.tradeDate)?.let { date ->
                        getTaipeiTime(date.time)
                    }
                }.getOrNull()

                if (tradingTime != null) {
                    // Kept entries stay in the response's order. Missing deal figures become 0,
                    // and a missing price becomes BigDecimal.ZERO, so a trade with no fill data
                    // still appears with zeroed values.
                    tradeStatementList.add(
                        TradeStatement(
                            date = tradingTime,
                            commodityId = it.commodityId,
                            commodityName = it.commodityName,
                            transactionType = it.transactionType.toTransactionType(),
                            tradeType = it.buySellType,
                            averagePrice = it.garviDexPrice ?: BigDecimal.ZERO,
                            volume = it.garviDexVolume?.toLong() ?: 0,
                            netAmount = it.netAmount?.toLong() ?: 0,
                            consignmentId = it.delegateBookId,
                            fee = it.fee?.toLong() ?: 0,
                            transactionTax = it.transactionTax?.toLong() ?: 0,
                            securitiesTransactionTax = it.securitiesTransactionTax?.toLong() ?: 0,
                            marginTradeDeposit = it.marginPurchaseDeposit?.toLong() ?: 0,
                            marginInterest = it.marginPurchaseInterest?.toLong() ?: 0,
                            marginTradePurchase = it.marginPurchaseDownPayment?.toLong() ?: 0,
                            shortSellDeposit = it.shortSellDeposit?.toLong() ?: 0,
                            shortSellPurchase = it.shortSellInterest?.toLong() ?: 0,
                            shortSellFee = it.shortSellFee?.toLong() ?: 0,
                            shortSellLendingAuctionFee = it.shortSellLendingAuctionFee?.toLong()
                                ?: 0,
                            supplementaryPremium = it.supplementaryPremium?.toLong() ?: 0,
                        )
                    )
                }
            }
            GetTradeStatementResponse(
                totalGainLoss = totalGainLoss,
                totalRor = totalRoR,
                totalNetAmount = totalNetAmount,
                totalPrice = totalPrice,
                totalFee = totalFee,
                totalTax = totalTax,
                tradeStatementList = tradeStatementList
            )
        }
    }
}
