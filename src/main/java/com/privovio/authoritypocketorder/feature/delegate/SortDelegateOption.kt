/*
 * Maps each sortable column to a DelegateSortStrategy and works out the strategy to use after the
 * user picks a column.
 */
package com.privovio.authoritypocketorder.feature.delegate

import com.privovio.authoritypocketorder.model.SortState

//排序option
enum class SortDelegateOption {

    StockId {
        override val initialStrategy: DelegateSortStrategy
            get() = DelegateSortStrategy.Commodity(SortState.Descend)
        override fun isSameType(sortStrategy: DelegateSortStrategy): Boolean {
            return sortStrategy is DelegateSortStrategy.Commodity
        }
    },
    State {
        override val initialStrategy: DelegateSortStrategy
            get() = DelegateSortStrategy.State(SortState.Descend)
        override fun isSameType(sortStrategy: DelegateSortStrategy): Boolean {
            return sortStrategy is DelegateSortStrategy.State
        }
    };

    abstract val initialStrategy: DelegateSortStrategy
    abstract fun isSameType(sortStrategy: DelegateSortStrategy): Boolean

    /**
     * Picking the same column again advances the current strategy through its next value. Picking
     * a different column restarts at that column's initialStrategy. For example, the State option
     * with current Commodity(Descend) yields State(Descend).
     */
    fun getNextStrategy(sortStrategy: DelegateSortStrategy): DelegateSortStrategy {
        return if (isSameType(sortStrategy)) {
            sortStrategy.next
        } else {
            initialStrategy
        }
    }
}
