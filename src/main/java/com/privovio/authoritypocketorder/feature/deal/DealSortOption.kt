/*
 * Chooses the next sort strategy for the deal list when an option is picked; each constant pairs
 * its own DealSortStrategy subtype with an initial Descend state.
 */
package com.privovio.authoritypocketorder.feature.deal

import com.privovio.authoritypocketorder.model.SortState

// 成交單排序
enum class DealSortOption {
    Type {
        override fun getInitialStrategy(): DealSortStrategy = DealSortStrategy.Type(SortState.Descend)
        override fun isSameType(sortStrategy: DealSortStrategy): Boolean = sortStrategy is DealSortStrategy.Type
    },
    StockId {
        override fun getInitialStrategy(): DealSortStrategy = DealSortStrategy.StockId(SortState.Descend)
        override fun isSameType(sortStrategy: DealSortStrategy): Boolean = sortStrategy is DealSortStrategy.StockId
    };

    abstract fun isSameType(sortStrategy: DealSortStrategy): Boolean
    /**
     * Picking the option already in effect advances that strategy with getNext, while picking a
     * different option restarts at that option's Descend strategy.
     */
    fun getNextStrategy(sortStrategy: DealSortStrategy) = if (isSameType(sortStrategy)) {
        sortStrategy.getNext()
    } else {
        getInitialStrategy()
    }

    abstract fun getInitialStrategy(): DealSortStrategy
}
