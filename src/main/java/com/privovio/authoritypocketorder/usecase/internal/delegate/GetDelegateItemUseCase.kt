/*
 * Builds the current account's list of today's orders. It reads the first account the account flow
 * emits and requests today's orders by that account's branchId and name. It then looks up
 * commodity properties for all order ids in one exact search and maps each order into a
 * DelegateItem with a derived transaction state. Any exception thrown along the way, including
 * errors rethrown from the order request, is returned as Result.failure instead of propagating.
 */
package com.privovio.authoritypocketorder.usecase.internal.delegate

import com.privovio.authoritypocketorder.extension.parse
import com.privovio.authoritypocketorder.extension.toMarketType
import com.privovio.authoritypocketorder.model.Commodity
import com.privovio.authoritypocketorder.model.DelegateTransactionState
import com.privovio.authoritypocketorder.model.toDelegateCondition
import com.privovio.authoritypocketorder.model.toMarketHours
import com.privovio.authoritypocketorder.model.toMarketType
import com.privovio.authoritypocketorder.model.toPriceType
import com.privovio.authoritypocketorder.model.toTradeType
import com.privovio.authoritypocketorder.model.toTransactionType
import com.privovio.authoritypocketorder.model.toTransactionUnit
import com.privovio.authoritypocketorder.usecase.internal.searchcommodity.SearchCommodityUseCase
import com.privovio.pocket_domain.common.model.exception.PocketException
import com.privovio.pocket_domain.tw.model.data.TwDelegateState
import com.privovio.pocket_domain.tw.usecase.account.TwGetPocketCurrentAccountUseCase
import com.privovio.pocket_domain.tw.usecase.delegate.TwGetTodayDelegateUseCase
import com.privovio.bratelin.rennefen.usecase.TaggedCommodity

import java.math.BigDecimal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * 取得委託清單的 UseCase
 * <p>
 * 用於查詢使用者當日所有委託訂單，並轉換為 [DelegateItem] 模型
 * <p>
 * 主要功能：
 * - 取得當前帳戶資訊
 * - 查詢當日委託訂單清單
 * - 嘗試透過搜尋 API 取得商品詳細資訊，若無法取得則使用預設值
 * - 將 Data 層資料模型轉換為 Domain 層模型
 * - 計算委託狀態類型
 *
 * @property getCurrentAccountUseCase 取得當前帳戶的 UseCase
 * @property getDelegateUseCase 取得當日委託清單的 UseCase
 * @property searchCommodityUseCase 商品搜尋 UseCase
 * @see DelegateItem
 * @see DelegateType
 */
internal class GetDelegateItemUseCase(
    private val getCurrentAccountUseCase: TwGetPocketCurrentAccountUseCase,
    private val getDelegateUseCase: TwGetTodayDelegateUseCase,
    private val searchCommodityUseCase: SearchCommodityUseCase
) {
    /**
     * The mapping work runs on Dispatchers.Default, and only the commodity search switches to IO,
     * so callers may invoke this from the main thread.
     */
    suspend operator fun invoke(): Result<List<DelegateItem>> = withContext(Dispatchers.Default) {
        try {
            // first() takes a single snapshot of the account; if the flow completes without
            // emitting, it throws NoSuchElementException, which the outer catch turns into a
            // failure.
            val account = getCurrentAccountUseCase().first()
            val getTodayDelegateRequest = TwGetTodayDelegateUseCase.Request(
                idNo = account.branchId,
                dealerId = account.name,
                refreshTradeInfo = null
            )
            val delegateResult = getDelegateUseCase(getTodayDelegateRequest)
            // 伺服器錯誤碼 900001 時視為空清單，其餘錯誤直接拋出
            val delegateOrders: List<TwGetTodayDelegateUseCase.Response.DelegateOrder> =
                delegateResult.fold(
                    onSuccess = { it.delegateOrders },
                    onFailure = {
                        if ((it as? PocketException.ServerException)?.code == "900001") emptyList() else throw it
                    }
                )
            // A failed search yields an empty list instead of failing the call, so every item is
            // still built with market type Unknown; an empty order list sends an empty id list.
            val taggedCommodityList: List<TaggedCommodity> = withContext(Dispatchers.IO) {
                val ids = delegateOrders.map { it.commodityId }
                searchCommodityUseCase.exactSearch(ids).getOrElse { emptyList() }
            }
            // Output keeps the server's order sequence, one item per order.
            val resultItems = delegateOrders.map { delegateOrder ->
                val taggedCommodity =
                    taggedCommodityList.firstOrNull { it.id == delegateOrder.commodityId }
                val delegateTransactionState =
                    toDelegateTransactionState(
                        delegateState = delegateOrder.delegateState,
                        delegateVolume = delegateOrder.originalDelegateVolume,
                        dealVolume = delegateOrder.hasDealVolume,
                        cancelVolume = delegateOrder.hasCanceledVolume,
                        codeTDCC = delegateOrder.codeTDCC
                    )

                // The volumes are converted with toLong, which drops any fractional part. The
                // original order timestamp is built by joining the date and time text, so an
                // 8-digit date plus a 9-digit time must give the 17 characters that
                // "yyyyMMddHHmmssSSS" expects.
                DelegateItem(
                    commodity = Commodity(
                        id = delegateOrder.commodityId,
                        name = delegateOrder.commodityName,
                        marketType = taggedCommodity?.category?.toMarketType()
                            ?: Commodity.MarketType.Unknown
                    ),
                    canDelete = delegateOrder.canDelete,
                    canChangeVolume = delegateOrder.canChangeVolume,
                    canChangePrice = delegateOrder.canChangePrice,
                    delegateTransactionState = delegateTransactionState,
                    marketType = delegateOrder.market.toMarketType(),
                    delegateCondition = delegateOrder.subsistingType.toDelegateCondition(),
                    delegateType = delegateOrder.delegateState.toDelegateType(),
                    delegateId = delegateOrder.delegateId,
                    reserveId = delegateOrder.reserveId,
                    tradeType = delegateOrder.buySellType.toTradeType(),
                    transactionType = delegateOrder.transactionType.toTransactionType(),
                    orderType = delegateOrder.priceType.toPriceType(),
                    originalDelegateVolume = delegateOrder.originalDelegateVolume.toLong(),
                    orderPrice = delegateOrder.delegatePrice,
                    hasDealVolume = delegateOrder.hasDealVolume.toLong(),
                    dealAveragePrice = delegateOrder.dealAveragePrice,
                    hasCanceledVolume = delegateOrder.hasCanceledVolume.toLong(),
                    originalOrderDate = parse(
                        dateText = "${delegateOrder.originalOrderDate}${delegateOrder.originalOrderTime}",
                        pattern = "yyyyMMddHHmmssSSS"
                    ),
                    originalWorkDate = parse(
                        dateText = delegateOrder.originalWorkDateDate,
                        pattern = "yyyyMMdd"
                    ),
                    codeTDCC = delegateOrder.codeTDCC,
                    messageTDCC = delegateOrder.messageTDCC,
                    marketHours = delegateOrder.marketPeriod.toMarketHours(),
                    transactionUnit = delegateOrder.unit.toTransactionUnit()
                )
            }
            Result.success(resultItems)
        } catch (cause: Throwable) {
            Result.failure(cause)
        }
    }

    /**
     * 將 Data 層的委託狀態轉換為 Domain 層的 [DelegateType]
     *
     * @receiver TwDelegateState? 委託狀態（可能為 null）
     * @return DelegateType 委託類型（Reserve/InMarket/Unknown）
     */
    private fun TwDelegateState?.toDelegateType(): DelegateType {
        // The when is exhaustive over the two states plus null, so adding a TwDelegateState value
        // makes this stop compiling until it is mapped.
        return when (this) {
            TwDelegateState.Reserve -> DelegateType.Reserve
            TwDelegateState.InMarket -> DelegateType.InMarket
            null -> DelegateType.Unknown
        }
    }

    /**
     * The state is derived from the order state, the TDCC code, and the original, dealt and
     * cancelled volumes. Example for InMarket with volume 5: dealt 2 and cancelled 1 gives 5 > 3
     * with a nonzero deal, so PartDeal; dealt 4 and cancelled 1 gives AllDeal; dealt 0 and
     * cancelled 0 gives DealNotYet.
     */
    private fun toDelegateTransactionState(
        delegateState: TwDelegateState?,
        delegateVolume: BigDecimal,
        dealVolume: BigDecimal,
        cancelVolume: BigDecimal,
        codeTDCC: String
    ): DelegateTransactionState {
        // Only an empty code or "000000" counts as success; any other code marks the order as
        // failed, whatever its volumes.
        val isSuccess = codeTDCC.isEmpty() || codeTDCC == "000000"
        return when (delegateState) {
            TwDelegateState.InMarket -> {
                when {
                    // The failure check comes first, so a failed TDCC code outranks every
                    // volume-based state.
                    !isSuccess -> DelegateTransactionState.DelegateFail
                    // This branch is checked before the deal branches, so an order whose whole
                    // volume was cancelled reports DeleteSuccess. The == here is
                    // BigDecimal.equals, so scale matters (5 and 5.0 differ), whereas the > below
                    // uses compareTo.
                    isSuccess && delegateVolume == cancelVolume -> {
                        DelegateTransactionState.DeleteSuccess
                    }

                    // A nonzero deal volume is required, so an order with no deals never reports
                    // AllDeal.
                    isSuccess && delegateVolume == (cancelVolume + dealVolume) && dealVolume != BigDecimal.ZERO -> {
                        DelegateTransactionState.AllDeal
                    }

                    isSuccess && delegateVolume > (cancelVolume + dealVolume) && dealVolume != BigDecimal.ZERO -> {
                        DelegateTransactionState.PartDeal
                    }

                    // Any successful order that matched no earlier branch falls here, including
                    // when cancelled plus dealt exceeds the original volume.
                    isSuccess -> DelegateTransactionState.DealNotYet
                    else -> DelegateTransactionState.Unknown
                }
            }

            // Reserved orders ignore the deal volume and only distinguish failure, full
            // cancellation and success.
            TwDelegateState.Reserve -> {
                when {
                    !isSuccess -> DelegateTransactionState.ReserveFail
                    isSuccess && delegateVolume == cancelVolume -> {
                        DelegateTransactionState.DeleteSuccess
                    }

                    isSuccess -> DelegateTransactionState.ReserveSuccess
                    else -> DelegateTransactionState.Unknown
                }
            }

            // Without a known order state the result is always Unknown, whatever the code or
            // volumes.
            null -> {
                when {
                    else -> DelegateTransactionState.Unknown
                }
            }
        }
    }

    companion object
}
