/*
 * Defines the proportion page's sort buttons for stock id, share count, market value and
 * proportion. Each option identifies its own ProportionPageSortStrategy family through a type
 * check and names a Descend starting strategy. getNextStrategy uses both: a repeated press cycles
 * the current strategy through its getNext, while a press on a different option resets to that
 * option's start. The caller stores the returned strategy and passes it back next time.
 */
package com.privovio.authoritypocketorder.feature.inventorypages.proportion

/**
 * 比例配置頁面，可使用的排序選項，供UI使用
 */
internal enum class ProportionPageSortOption {
    /**
     * 股票代號
     */
    StockId {
        override fun checkIfIsSameType(strategy: ProportionPageSortStrategy): Boolean {
            return strategy is ProportionPageSortStrategy.StockId
        }

        /**
         * 預設為遞減
         */
        override fun getInitialStrategy(): ProportionPageSortStrategy {
            return ProportionPageSortStrategy.StockId.Descend
        }
    },

    /**
     * 股數
     */
    StockVolume {
        override fun checkIfIsSameType(strategy: ProportionPageSortStrategy): Boolean {
            return strategy is ProportionPageSortStrategy.StockVolume
        }

        /**
         * 預設為遞減
         */
        override fun getInitialStrategy(): ProportionPageSortStrategy {
            return ProportionPageSortStrategy.StockVolume.Descend
        }
    },

    /**
     * 市值
     */
    MarketValue {
        override fun checkIfIsSameType(strategy: ProportionPageSortStrategy): Boolean {
            return strategy is ProportionPageSortStrategy.MarketValue
        }

        /**
         * 預設為遞減
         */
        override fun getInitialStrategy(): ProportionPageSortStrategy {
            return ProportionPageSortStrategy.MarketValue.Descend
        }
    },

    /**
     * 比例
     */
    Proportion {
        override fun checkIfIsSameType(strategy: ProportionPageSortStrategy): Boolean {
            return strategy is ProportionPageSortStrategy.Proportion
        }

        /**
         * 預設為遞減
         */
        override fun getInitialStrategy(): ProportionPageSortStrategy {
            return ProportionPageSortStrategy.Proportion.Descend
        }
    };

    /**
     * 取得預設的排序策略
     * @return ProportionPageSortStrategy
     */
    abstract fun getInitialStrategy(): ProportionPageSortStrategy

    /**
     * 檢查是否為相同類型的排序策略
     * @param sortStrategy 目前正在使用的排序策略
     * @return true此排序選項正在使用中，false此排序選項沒有被使用
     */
    abstract fun checkIfIsSameType(sortStrategy: ProportionPageSortStrategy): Boolean

    fun getNextStrategy(sortStrategy: ProportionPageSortStrategy): ProportionPageSortStrategy {
        // Example: with MarketValue.Descend in use, tapping MarketValue returns
        // MarketValue.Descend.getNext(), and tapping Proportion returns Proportion.Descend.
        return if (this.checkIfIsSameType(sortStrategy)) {
            sortStrategy.getNext()
        } else {
            // Reached whenever the current strategy belongs to another family, so the previous
            // direction is dropped.
            getInitialStrategy()
        }
    }
}
