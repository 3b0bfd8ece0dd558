/*
 * Defines the profit page's four sort buttons and how each press moves the sort state. Each option
 * recognizes its own ProfitPageSortStrategy family by a type check and starts at that family's
 * Descend strategy. getNextStrategy combines the two, so the strategy's type alone decides which
 * button is active, and no other state is kept here.
 */
package com.privovio.authoritypocketorder.feature.inventorypages.profit

/**
 * 損益分析頁面，排序選項，供UI使用
 */
internal enum class ProfitPageSortOption {
    /**
     * 股票代號
     */
    StockId {
        override fun checkIfIsSameType(strategy: ProfitPageSortStrategy): Boolean {
            return strategy is ProfitPageSortStrategy.StockId
        }

        /**
         * 預設為遞減排序
         */
        override fun getInitialStrategy(): ProfitPageSortStrategy {
            return ProfitPageSortStrategy.StockId.Descend
        }
    },

    /**
     * 漲幅
     */
    PriceChangeRate {
        override fun checkIfIsSameType(strategy: ProfitPageSortStrategy): Boolean {
            return strategy is ProfitPageSortStrategy.PriceChangeRate
        }

        /**
         * 預設為遞減排序
         */
        override fun getInitialStrategy(): ProfitPageSortStrategy {
            return ProfitPageSortStrategy.PriceChangeRate.Descend
        }
    },

    /**
     * 當日損益
     */
    TodayProfit {
        override fun checkIfIsSameType(strategy: ProfitPageSortStrategy): Boolean {
            return strategy is ProfitPageSortStrategy.TodayProfit
        }

        /**
         * 預設為遞減排序
         */
        override fun getInitialStrategy(): ProfitPageSortStrategy {
            return ProfitPageSortStrategy.TodayProfit.Descend
        }
    },

    /**
     * 損益
     */
    ProfitRate {
        // ProfitRate matches only ProfitPageSortStrategy.ProfitRate, not TodayProfit, so switching
        // between the two profit columns restarts at Descend rather than advancing.
        override fun checkIfIsSameType(strategy: ProfitPageSortStrategy): Boolean {
            return strategy is ProfitPageSortStrategy.ProfitRate
        }

        /**
         * 預設為遞減排序
         */
        override fun getInitialStrategy(): ProfitPageSortStrategy {
            return ProfitPageSortStrategy.ProfitRate.Descend
        }
    };

    /**
     * 該排序選項對應的預設排序策略
     * @return ProfitPageSortStrategy排序策略
     */
    abstract fun getInitialStrategy(): ProfitPageSortStrategy

    /**
     * 檢查當前的排序策略，與該排序選項是否一致
     * @param sortStrategy 當前的策略
     * @return true正在使用中，false不是使用中的排序選項
     */
    abstract fun checkIfIsSameType(sortStrategy: ProfitPageSortStrategy): Boolean

    /**
     * 取得下個指定的排序策略
     */
    fun getNextStrategy(sortStrategy: ProfitPageSortStrategy): ProfitPageSortStrategy {
        // Example: with TodayProfit.Descend active, TodayProfit.getNextStrategy returns
        // TodayProfit.Descend.getNext(), whereas StockId.getNextStrategy returns StockId.Descend.
        return if (this.checkIfIsSameType(sortStrategy)) {
            sortStrategy.getNext()
        } else {
            // A direction chosen on another column is not carried over, so each newly selected
            // column begins at Descend.
            getInitialStrategy()
        }
    }
}
