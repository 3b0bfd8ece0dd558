/*
 * Holds one realtime futures snapshot: nullable current index, change and change percentage, a
 * required timestamp, and the history points for the chart.
 */
package com.privovio.elsafen.data.repository.market

internal data class FuturesCalculationRealtimeData(
    /**
     * 目前指數
     */
    val closePrice: Double?,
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
