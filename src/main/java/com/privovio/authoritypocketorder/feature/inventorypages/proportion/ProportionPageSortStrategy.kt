/*
 * How the proportion page is sorted: by stock id, share count, market value or proportion. Each column sorts
 * descending or ascending; the next strategy of a column reverses its direction.
 */
package com.privovio.authoritypocketorder.feature.inventorypages.proportion

internal sealed class ProportionPageSortStrategy {
    abstract fun getNext(): ProportionPageSortStrategy

    sealed class StockId : ProportionPageSortStrategy() {
        object Descend : StockId() { override fun getNext() = Ascend }
        object Ascend : StockId() { override fun getNext() = Descend }
    }

    sealed class StockVolume : ProportionPageSortStrategy() {
        object Descend : StockVolume() { override fun getNext() = Ascend }
        object Ascend : StockVolume() { override fun getNext() = Descend }
    }

    sealed class MarketValue : ProportionPageSortStrategy() {
        object Descend : MarketValue() { override fun getNext() = Ascend }
        object Ascend : MarketValue() { override fun getNext() = Descend }
    }

    sealed class Proportion : ProportionPageSortStrategy() {
        object Descend : Proportion() { override fun getNext() = Ascend }
        object Ascend : Proportion() { override fun getNext() = Descend }
    }
}
