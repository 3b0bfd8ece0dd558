/*
 * Holds one realtime snapshot of a market index: advancing, declining and limit-hit counts, open,
 * high, low, close and previous close, volumes, buy and sell strength totals, change figures and
 * chart history.
 */
package com.privovio.elsafen.data.repository.market

/**
 * Every metric is nullable; only timeInMillis and histories must always be supplied.
 */
internal data class IndexRealtimeData(
    /**
     * 上漲家數
     */
    val upCount: Int?,
    /**
     * 下跌家數
     */
    val downCount: Int?,
    /**
     * 漲停家數
     */
    val upLimitCount: Int?,
    /**
     * 跌停家數
     */
    val downLimitCount: Int?,
    /**
     * 開盤價
     */
    val openPrice: Double?,
    /**
     * 最高價
     */
    val highestPrice: Double?,
    /**
     * 最低價
     */
    val lowestPrice: Double?,
    /**
     * 收盤指數
     */
    val closePrice: Double?,
    /**
     * 昨收指數
     */
    val previousClosePrice: Double?,
    /**
     * 單量
     */
    val singleVolume: Long?,
    /**
     * 總量
     */
    val totalVolume: Long?,
    /**
     * 昨量
     */
    val preTotalVolume: Long?,
    /**
     * 數位優勢
     */
    val totalMarketBuySt: Long?,
    /**
     * 數位劣勢
     */
    val totalMarketSellSt: Long?,
    /**
     * 漲跌
     */
    val priceChange: Double?,
    /**
     * 漲跌%
     */
    val priceChangePercentage: Double?,
    /**
     * 資料的時間軸
     */
    val timeInMillis: Long,
    /**
     * 曲線圖的資料
     */
    val histories: List<MarketHistory>
)
