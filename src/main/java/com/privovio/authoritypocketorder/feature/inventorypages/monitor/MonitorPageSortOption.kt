/*
 * Lists the monitor page's sort buttons, each tied to one MonitorPageSortStrategy family.
 * getNextStrategy takes the strategy currently in use. When that strategy belongs to this option's
 * family, the strategy's own getNext decides the next state; otherwise the option restarts at its
 * Descend strategy. Callers must hold the current strategy and replace it with the returned one on
 * every press.
 */
package com.privovio.authoritypocketorder.feature.inventorypages.monitor

/**
 * 標的監控頁面，可使用的排序選項，供UI使用
 */
internal enum class MonitorPageSortOption {
    /**
     * 股票代號
     */
    StockId {
        override fun checkIfIsSameType(strategy: MonitorPageSortStrategy): Boolean {
            return strategy is MonitorPageSortStrategy.StockId
        }

        /**
         * 預設為遞減
         */
        override fun getInitialStrategy(): MonitorPageSortStrategy {
            return MonitorPageSortStrategy.StockId.Descend
        }
    },

    /**
     * 股價
     */
    Price {
        override fun checkIfIsSameType(strategy: MonitorPageSortStrategy): Boolean {
            return strategy is MonitorPageSortStrategy.Price
        }

        /**
         * 預設為遞減
         */
        override fun getInitialStrategy(): MonitorPageSortStrategy {
            return MonitorPageSortStrategy.Price.Descend
        }
    },

    /**
     * 漲幅
     */
    PriceChangeRate {
        override fun checkIfIsSameType(strategy: MonitorPageSortStrategy): Boolean {
            return strategy is MonitorPageSortStrategy.PriceChangeRate
        }

        /**
         * 預設為遞減
         */
        override fun getInitialStrategy(): MonitorPageSortStrategy {
            return MonitorPageSortStrategy.PriceChangeRate.Descend
        }
    };

    /**
     * 取得預設的排序策略
     * @return MonitorPageSortStrategy
     */
    abstract fun getInitialStrategy(): MonitorPageSortStrategy

    /**
     * 檢查是否為相同類型的排序策略
     * @param sortStrategy 目前正在使用的排序策略
     * @return true此排序選項正在使用中，false此排序選項沒有被使用
     */
    abstract fun checkIfIsSameType(sortStrategy: MonitorPageSortStrategy): Boolean

    fun getNextStrategy(sortStrategy: MonitorPageSortStrategy): MonitorPageSortStrategy {
        // The check matches any strategy in the family regardless of direction. For example, with
        // Price.Descend active, tapping PriceChangeRate yields PriceChangeRate.Descend, while
        // tapping Price yields Price.Descend.getNext().
        return if (this.checkIfIsSameType(sortStrategy)) {
            sortStrategy.getNext()
        } else {
            getInitialStrategy()
        }
    }
}
