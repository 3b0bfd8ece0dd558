/*
 * Builds today's deal list for the current account. It reads the account once from its flow,
 * requests today's successful deals for that account's branch and name, looks up all the listed
 * commodities in one batch search, and maps each deal order to a DealItem. Everything runs on
 * Dispatchers.Default inside runCatching, so any thrown error, including a rethrown server error,
 * comes back as a failed Result instead of escaping.
 */
package com.privovio.authoritypocketorder.feature.deal.usecase

import com.privovio.authoritypocketorder.extension.parse
import com.privovio.authoritypocketorder.extension.toMarketType
import com.privovio.authoritypocketorder.feature.deal.DealItem
import com.privovio.authoritypocketorder.model.Commodity
import com.privovio.authoritypocketorder.model.toDelegateCondition
import com.privovio.authoritypocketorder.model.toMarketHours
import com.privovio.authoritypocketorder.model.toMarketType
import com.privovio.authoritypocketorder.model.toTradeType
import com.privovio.authoritypocketorder.model.toTransactionType
import com.privovio.authoritypocketorder.model.toTransactionUnit
import com.privovio.authoritypocketorder.usecase.internal.searchcommodity.SearchCommodityUseCase
import com.privovio.pocket_domain.common.model.exception.PocketException
import com.privovio.pocket_domain.tw.usecase.account.TwGetPocketCurrentAccountUseCase
import com.privovio.pocket_domain.tw.usecase.garvidex.TwGetTodayGarviDexUseCase
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

/**
 * Gets today's successful deals of the current account as [DealItem]s.
 */
class GetDealItemUseCase(
    private val getCurrentAccountUseCase: TwGetPocketCurrentAccountUseCase,
    private val searchCommodityUseCase: SearchCommodityUseCase,
    private val getTodayDealUseCase: TwGetTodayGarviDexUseCase
) {
    /**
     * Ids are random UUIDs, so the same deal gets a different id on every call.
     */
    suspend operator fun invoke(): Result<List<DealItem>> = withContext(Dispatchers.Default) {
        runCatching {
            // 成交單
            val successDeals = run {
                // first() takes only the first account the flow emits and stops collecting,
                // suspending until that emission arrives.
                val currentAccount = getCurrentAccountUseCase().first()
                // Only the branch id and account name are supplied; the five remaining request
                // fields are left null.
                val request = TwGetTodayGarviDexUseCase.Request(
                    currentAccount.branchId,
                    currentAccount.name,
                    null,
                    null,
                    null,
                    null,
                    null,
                )
                // A ServerException with code 900001 becomes an empty deal list; any other
                // failure, including non-server exceptions, is rethrown and ends up as the failed
                // Result.
                getTodayDealUseCase(request)
                    .fold(
                        onSuccess = {
                            it.garviDexOrders
                        },
                        onFailure = {
                            if ((it as? PocketException.ServerException)?.code != "900001") {
                                throw it
                            }
                            emptyList()
                        }
                    )
            }

            // 商品
            val commodityProperties = searchCommodityUseCase.exactSearch(successDeals.map { it.commodityId }).getOrElse {
                // A failed commodity search does not fail the whole result: the deals are still
                // mapped, each with an Unknown market type.
                emptyList()
            }

            successDeals.map { dealOrder ->
                val property = commodityProperties.firstOrNull { it.id == dealOrder.commodityId }
                // Properties are matched by commodityId, so a deal with no search hit gets
                // Commodity.MarketType.Unknown, and if several properties share an id the first
                // one is used.
                DealItem(
                    id = UUID.randomUUID().toString(),
                    commodity = Commodity(
                        id = dealOrder.commodityId,
                        name = dealOrder.commodityName,
                        marketType = property?.category?.toMarketType() ?: Commodity.MarketType.Unknown
                    ),
                    tradeType = dealOrder.buySellType.toTradeType(),
                    transactionType = dealOrder.transactionType.toTransactionType(),
                    delegateCondition = dealOrder.subsistingType.toDelegateCondition(),
                    marketType = dealOrder.tradingMarket.toMarketType(),
                    price = dealOrder.price,
                    volume = dealOrder.volume.toLong(),
                    amount = dealOrder.amount,
                    dealDate = dealOrder.dealTime.parse("HHmmssSSS"),
                    consignmentId = dealOrder.delegateId,
                    source = dealOrder.originalDelegateSource,
                    marketHours = dealOrder.marketPeriod.toMarketHours(),
                    transactionUnit = dealOrder.marketUnit.toTransactionUnit()
                )
            }
        }
    }

    companion object
}
