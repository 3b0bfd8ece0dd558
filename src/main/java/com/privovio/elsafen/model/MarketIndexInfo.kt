/*
 * Keeps the latest quote of one market index, named by code, together with chart bars ordered by
 * key. processInfoUpdate overwrites each quote field from a tick set and turns every missing value
 * into zero, so a value absent from the tick reads as 0 rather than keeping its old value. It
 * never touches isSuccess, responseCode or chartDataMap, which callers set themselves. ChartData
 * maps the bar fields to their JSON keys for Gson.
 */
package com.privovio.elsafen.model

import com.privovio.backend2.realtimeaftermarket.service.api.getmarketnewtick.TickInfoSet
import com.google.gson.annotations.SerializedName
import java.util.TreeMap

open class MarketIndexInfo(
    val code: String
) {
    var statusCode = 0
    var isSuccess: Boolean = false
    var isMarketClose: Boolean = false
    var openPrice: Double = 0.0
    var highPrice: Double = 0.0
    var lowPrice: Double = 0.0
    var refPrice: Double = 0.0
    var dealPrice: Double = 0.0
    var upDownRatio: Double = 0.0
    var totalVolume: Long = 0
    var downQty: Int = 0
    var upQty: Int = 0
    var floorQty: Int = 0
    var ceilingQty: Int = 0
    var totalMarketBuy: Int = 0
    var totalMarketSell: Int = 0
    var preTotalVolume: Long = 0L
    var responseCode = 0

    /**
     * TreeMap keeps keys ascending, so iteration runs from the smallest key to the largest.
     */
    var chartDataMap = TreeMap<Long, ChartData>()

    open fun processInfoUpdate(
        isMarkedClosed: Boolean,
        newInfo: TickInfoSet
    ) {
        statusCode = newInfo.statusCode ?: 0
        // The closed flag comes from the caller, not from the tick set.
        isMarketClose = isMarkedClosed
        openPrice = newInfo.openPrice ?: 0.0
        highPrice = newInfo.highPrice ?: 0.0
        lowPrice = newInfo.lowPrice ?: 0.0
        refPrice = newInfo.refPrice ?: 0.0
        dealPrice = newInfo.salePrice ?: 0.0
        upDownRatio = newInfo.quoteChange ?: 0.0
        totalVolume = newInfo.totalVolume ?: 0L
        downQty = newInfo.downQty ?: 0
        upQty = newInfo.upQty ?: 0
        floorQty = newInfo.floorQty ?: 0
        ceilingQty = newInfo.ceilQty ?: 0
        totalMarketBuy = newInfo.totalMarketBuySt?.toInt() ?: 0
        totalMarketSell = newInfo.totalMarketSellSt?.toInt() ?: 0
        preTotalVolume = newInfo.preTotalVolume ?: 0L
    }

    data class ChartData(
        @SerializedName("ClosePrice")
        var closePrice: Double = 0.0,

        @SerializedName("LowestPrice")
        var lowPrice: Double = 0.0,

        @SerializedName("OpenPrice")
        var openPrice: Double = 0.0,

        @SerializedName("HighestPrice")
        var highPrice: Double = 0.0,

        @SerializedName("Time")
        var time: Long = 0L,

        @SerializedName("Volumn")
        var volume: Long = 0L
    )
}
