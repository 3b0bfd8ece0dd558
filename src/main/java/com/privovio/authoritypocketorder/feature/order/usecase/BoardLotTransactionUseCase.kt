/*
 * Streams a live quote summary for one commodity by joining its static stock data (reference
 * price, limit up, limit down) with its instant ticks into CommodityOverview values. Two private
 * sources each narrow a multi-stock stream down to the requested id, and getCommodityOverview
 * pairs their latest values.
 */
package com.privovio.authoritypocketorder.feature.order.usecase

import com.privovio.authoritypocketorder.extension.throttleLatest
import com.privovio.authoritypocketorder.extension.toBigDecimalOrNull
import com.privovio.authoritypocketorder.model.Commodity
import com.privovio.bratelin.commodity.usecase.ElreTix
import com.privovio.bratelin.commodity.usecase.ElreTixUseCase
import com.privovio.bratelin.galrador.Tick
import com.privovio.bratelin.galrador.usecase.GalraDorUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapNotNull

class BoardLotTransactionUseCase(
    private val tickUseCase: GalraDorUseCase,
    private val stockCommodityUseCase: ElreTixUseCase
) {

    /**
     * Asks for a one-element list and keeps only the entry whose stockId matches; emissions
     * without a match are dropped by mapNotNull.
     */
    private fun getStockCommoditySource(stockId: String): Flow<ElreTix> {
        return stockCommodityUseCase(listOf(stockId))
            .mapNotNull { stockCommodities ->
                stockCommodities.firstOrNull { it.stockId == stockId }
            }
    }

    /**
     * Looks the requested id up in each tick emission; emissions that lack it are skipped rather
     * than passed on as null.
     */
    private fun getStockInstantSource(stockId: String): Flow<Tick> {
        return tickUseCase(listOf(stockId))
            .mapNotNull { it[stockId] }
    }

    /**
     * For Commodity.EMPTY, both sources are swapped for single-value flows, so no remote stream is
     * requested.
     */
    fun getCommodityOverview(
        commodity: Commodity
    ): Flow<CommodityOverview> {
        // combine emits only after both sources have emitted once, then on every new value from
        // either, pairing it with the other's latest. Static fields come from stockCommodity,
        // while price movement and volume come from the tick, each converted on its own.
        return combine(
            if (commodity == Commodity.EMPTY) {
                // Placeholder commodity so the combined flow still emits
                flowOf(ElreTix("", ""))
            } else {
                getStockCommoditySource(commodity.id)
            },
            if (commodity == Commodity.EMPTY) {
                flowOf(Tick(""))
            } else {
                // The live tick source goes through throttleLatest(250L) before combining, which
                // limits how often overviews are rebuilt.
                getStockInstantSource(commodity.id)
            }.throttleLatest(250L)
        ) { stockCommodity, tick ->
            CommodityOverview(
                price = tick.closePrice.toBigDecimalOrNull(),
                referencePrice = stockCommodity.referencePrice.toBigDecimalOrNull(),
                upAndDown = tick.priceChanged.toBigDecimalOrNull(),
                upAndDownPercentage = tick.priceChangedPercentage.toBigDecimalOrNull(),
                limitUp = stockCommodity.limitUp.toBigDecimalOrNull(),
                limitDown = stockCommodity.limitDown.toBigDecimalOrNull(),
                tickVolume = tick.tickVolume.toBigDecimalOrNull()
            )
        }
    }
}
