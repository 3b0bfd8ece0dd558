/*
 * Builds a live price overview for one commodity by joining its commodity reference data with its
 * instant tick stream. Each source is narrowed to the entry for the commodity id, and ticks pass
 * through throttleLatest(250) before joining. Every combined pair becomes a CommodityOverview
 * whose text fields are converted with toBigDecimalOrNull.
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

class OddLotTransactionUseCase(
    private val tickUseCase: GalraDorUseCase,
    private val stockCommodityUseCase: ElreTixUseCase
) {

    /**
     * mapNotNull drops any emission that lacks an entry for stockId, so this flow only carries
     * data for that stock.
     */
    private fun getStockCommoditySource(stockId: String): Flow<ElreTix> {
        return stockCommodityUseCase(listOf(stockId))
            .mapNotNull { data -> data.firstOrNull { it.stockId == stockId } }
    }

    /**
     * Takes the tick keyed by stockId from each emitted map, and a map without that key emits
     * nothing.
     */
    private fun getStockInstantSource(stockId: String): Flow<Tick> {
        return tickUseCase(listOf(stockId))
            .mapNotNull { it[stockId] }
    }

    fun getCommodityOverview(commodity: Commodity): Flow<CommodityOverview> {
        // For Commodity.EMPTY, single placeholder values with empty strings replace both sources,
        // so neither use case is queried and combine still emits once.
        val commodityFlow = if (commodity == Commodity.EMPTY)
            flowOf(ElreTix("", ""))
        else
            getStockCommoditySource(commodity.id)

        // Tick updates are throttled in both cases, empty placeholder included
        val tickFlow = (if (commodity == Commodity.EMPTY)
            flowOf(Tick(""))
        else
            getStockInstantSource(commodity.id)).throttleLatest(250)

        // combine emits nothing until both flows have produced a value, then re-emits with the
        // latest of each whenever either side changes.
        return commodityFlow.combine(tickFlow) { stockCommodity, tick ->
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
