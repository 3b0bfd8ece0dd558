/*
 * How the delegate list is sorted: by commodity or by state, each in one direction. The next
 * strategy of a column reverses its direction.
 */
package com.privovio.authoritypocketorder.feature.delegate

import com.privovio.authoritypocketorder.model.SortState

sealed class DelegateSortStrategy(val state: SortState) {
    class Commodity(state: SortState) : DelegateSortStrategy(state)
    class State(state: SortState) : DelegateSortStrategy(state)

    val next: DelegateSortStrategy
        get() {
            val reversed = if (state == SortState.Descend) SortState.Ascend else SortState.Descend
            return when (this) {
                is Commodity -> Commodity(reversed)
                is State -> State(reversed)
            }
        }
}
