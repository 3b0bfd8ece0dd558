/*
 * Turns two live report streams into one stream of OrderUpdate values. Order reports go through
 * getDelegateFlow, which picks OrderSuccess or OrderFailure from the status fields. Deal reports
 * go through getDealFlow, which always yields TradeSuccess. invoke merges both, so a collector
 * sees updates from either source as they arrive, and the two mappings share no state.
 */
package com.privovio.authoritypocketorder.usecase.orderupdate

import com.privovio.pocket_domain.tw.model.data.TwBuySellType
import com.privovio.pocket_domain.tw.model.data.TwTradingMarketUnit
import com.privovio.pocket_domain.tw.usecase.realtimereport.TwGetUpdatedDelegateReportUseCase
import com.privovio.pocket_domain.tw.usecase.realtimereport.TwGetUpdatedGarviDexReportUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

class GetRealtimeUpdateFlowUseCase(
    private val getDelegateUseCase: TwGetUpdatedDelegateReportUseCase,
    private val getDealReportUseCase: TwGetUpdatedGarviDexReportUseCase
) {
    /**
     * Each deal report becomes a TradeSuccess. Board-lot and unrecognised market units count in
     * thousand-share lots, and odd lots count in single shares. A missing buy/sell type is
     * reported as Buy, and a null price or volume becomes an empty string rather than dropping the
     * update.
     */
    private fun getDealFlow() = getDealReportUseCase().map { response ->
        val volumeUnit = when (response.marketUnit) {
            TwTradingMarketUnit.BoardLot -> OrderUpdate.VolumeUnit.ThousandShare
            TwTradingMarketUnit.OddLot -> OrderUpdate.VolumeUnit.OneShare
            else -> OrderUpdate.VolumeUnit.ThousandShare
        }
        val side = when (response.buySellType) {
            TwBuySellType.Buy -> OrderUpdate.Side.Buy
            TwBuySellType.Sell -> OrderUpdate.Side.Sell
            null -> OrderUpdate.Side.Buy
        }
        OrderUpdate.TradeSuccess(
            commodityId = response.commodityId,
            price = response.price?.toString() ?: "",
            volume = response.volume?.toString() ?: "",
            side = side,
            volumeUnit = volumeUnit
        )
    }

    /**
     * Maps each order report to OrderSuccess or OrderFailure with the same commodity, price,
     * volume, side, unit and action type either way, so the only difference a collector sees is
     * the reason.
     */
    private fun getDelegateFlow() = getDelegateUseCase().map { response ->
        // Status message first, status code as fallback; an empty reason means success
        val reason = response.statusMessage.ifEmpty { response.statusCode }
        val commodityId = response.commodityId
        val price = response.delegatePrice?.toString() ?: ""
        // A null original volume yields an empty string, the same as a null price.
        val volume = response.originalDelegateVolume?.toString() ?: ""
        val volumeUnit = when (response.marketUnit) {
            TwTradingMarketUnit.BoardLot -> OrderUpdate.VolumeUnit.ThousandShare
            TwTradingMarketUnit.OddLot -> OrderUpdate.VolumeUnit.OneShare
            else -> OrderUpdate.VolumeUnit.ThousandShare
        }
        val side = when (response.buySellType) {
            TwBuySellType.Buy -> OrderUpdate.Side.Buy
            TwBuySellType.Sell -> OrderUpdate.Side.Sell
            null -> OrderUpdate.Side.Buy
        }
        // Unlisted action types fall back to Create, so an unrecognised action is never dropped
        // but shows up as a new order.
        val orderType = when (response.delegateActionType) {
            TwGetUpdatedDelegateReportUseCase.Response.DelegateActionType.Create -> OrderUpdate.OrderType.Create
            TwGetUpdatedDelegateReportUseCase.Response.DelegateActionType.Delete -> OrderUpdate.OrderType.Delete
            TwGetUpdatedDelegateReportUseCase.Response.DelegateActionType.ChangePrice -> OrderUpdate.OrderType.ChangePrice
            TwGetUpdatedDelegateReportUseCase.Response.DelegateActionType.ChangeVolume -> OrderUpdate.OrderType.ChangeVolume
            else -> OrderUpdate.OrderType.Create
        }
        when {
            // For example, an empty statusMessage with a nonempty statusCode gives an OrderFailure
            // whose reason is that code; only when both are empty is the result OrderSuccess.
            reason.isEmpty() -> OrderUpdate.OrderSuccess(
                commodityId = commodityId,
                price = price,
                volume = volume,
                side = side,
                volumeUnit = volumeUnit,
                orderType = orderType
            )
            else -> OrderUpdate.OrderFailure(
                reason = reason,
                commodityId = commodityId,
                price = price,
                volume = volume,
                side = side,
                volumeUnit = volumeUnit,
                orderType = orderType
            )
        }
    }

    /**
     * merge collects both flows concurrently, so their emissions interleave by arrival time. The
     * merged flow completes only after both sources complete, and an exception in either one
     * cancels the other.
     */
    fun invoke(): Flow<OrderUpdate> {
        return merge(
            getDelegateFlow(),
            getDealFlow()
        )
    }
}
