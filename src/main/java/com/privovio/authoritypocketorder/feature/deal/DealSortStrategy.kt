/*
 * How the deal list is sorted: by trade type or by stock id, each in one direction. The next
 * strategy of a column reverses its direction.
 */
package com.privovio.authoritypocketorder.feature.deal

import com.privovio.authoritypocketorder.model.SortState

sealed class DealSortStrategy(val state: SortState) {
    class Type(state: SortState) : DealSortStrategy(state)
    class StockId(state: SortState) : DealSortStrategy(state)

    fun getNext(): DealSortStrategy {
        val reversed = if (state == SortState.Descend) SortState.Ascend else SortState.Descend
        return when (this) {
            is Type -> Type(reversed)
            is StockId -> StockId(reversed)
        }
    }
}
