/*
 * Maps each inventory sort button to an InventorySortStrategy. Pressing the button whose family
 * matches the active strategy advances that strategy through its own getNext. Pressing any other
 * button starts its family at the initial Descend strategy. No state is kept here: callers hold
 * the current strategy and pass it back on each press.
 */
package com.privovio.authoritypocketorder.feature.inventory

/**
 * 庫存頁面，排序選項，供UI使用
 */
internal enum class InventorySortOption {
    /**
     * 交易方式
     */
    Type {
        /**
         * 預設為遞減
         */
        override fun getInitialStrategy(): InventorySortStrategy {
            return InventorySortStrategy.Type.Descend
        }

        override fun isSameType(strategy: InventorySortStrategy): Boolean {
            return strategy is InventorySortStrategy.Type
        }
    },

    /**
     * 股票代號
     */
    StockId {
        /**
         * 預設為遞減
         */
        override fun getInitialStrategy(): InventorySortStrategy {
            return InventorySortStrategy.StockId.Descend
        }

        override fun isSameType(strategy: InventorySortStrategy): Boolean {
            return strategy is InventorySortStrategy.StockId
        }
    };

    /**
     * 取得初始的策略
     * @return InventorySortStrategy
     */
    abstract fun getInitialStrategy(): InventorySortStrategy

    /**
     * 是否為正在使用中的排序策略
     * @param sortStrategy 當前的排序策略
     * @return true目前正在使用中，false沒有在被排序
     */
    abstract fun isSameType(sortStrategy: InventorySortStrategy): Boolean

    /**
     * 取得下一個排序策略選項
     * @param sortStrategy 當前的排序策略
     * @return InventorySortStrategy 下個排序策略
     */
    fun getNextStrategy(sortStrategy: InventorySortStrategy): InventorySortStrategy {
        // Example: with StockId.Descend active, StockId.getNextStrategy returns
        // StockId.Descend.getNext(), while Type.getNextStrategy ignores the old direction and
        // returns Type.Descend.
        return if (this.isSameType(sortStrategy)) {
            sortStrategy.getNext()
        } else {
            getInitialStrategy()
        }
    }
}
