/*
 * How the profit page is sorted: by stock id, price change rate, today's profit or profit rate. Each column sorts
 * descending or ascending; the next strategy of a column reverses its direction.
 */
package com.privovio.authoritypocketorder.feature.inventorypages.profit

internal sealed class ProfitPageSortStrategy {
    abstract fun getNext(): ProfitPageSortStrategy

    sealed class StockId : ProfitPageSortStrategy() {
        object Descend : StockId() { override fun getNext() = Ascend }
        object Ascend : StockId() { override fun getNext() = Descend }
    }

    sealed class PriceChangeRate : ProfitPageSortStrategy() {
        object Descend : PriceChangeRate() { override fun getNext() = Ascend }
        object Ascend : PriceChangeRate() { override fun getNext() = Descend }
    }

    sealed class TodayProfit : ProfitPageSortStrategy() {
        object Descend : TodayProfit() { override fun getNext() = Ascend }
        object Ascend : TodayProfit() { override fun getNext() = Descend }
    }

    sealed class ProfitRate : ProfitPageSortStrategy() {
        object Descend : ProfitRate() { override fun getNext() = Ascend }
        object Ascend : ProfitRate() { override fun getNext() = Descend }
    }
}
