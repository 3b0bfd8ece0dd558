/*
 * How the monitor page is sorted: by stock id, price or price change rate. Each column sorts
 * descending or ascending; the next strategy of a column reverses its direction.
 */
package com.privovio.authoritypocketorder.feature.inventorypages.monitor

internal sealed class MonitorPageSortStrategy {
    abstract fun getNext(): MonitorPageSortStrategy

    sealed class StockId : MonitorPageSortStrategy() {
        object Descend : StockId() { override fun getNext() = Ascend }
        object Ascend : StockId() { override fun getNext() = Descend }
    }

    sealed class Price : MonitorPageSortStrategy() {
        object Descend : Price() { override fun getNext() = Ascend }
        object Ascend : Price() { override fun getNext() = Descend }
    }

    sealed class PriceChangeRate : MonitorPageSortStrategy() {
        object Descend : PriceChangeRate() { override fun getNext() = Ascend }
        object Ascend : PriceChangeRate() { override fun getNext() = Descend }
    }
}
