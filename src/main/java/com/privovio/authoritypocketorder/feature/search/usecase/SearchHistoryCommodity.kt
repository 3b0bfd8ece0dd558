/*
 * Holds one searched commodity in a flat form that Gson writes under fixed JSON keys and that can
 * also be passed as a Parcelable. The market type is kept as an Int code taken from the companion
 * constants.
 */
package com.privovio.authoritypocketorder.feature.search.usecase

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * 儲存在本地端的查詢商品
 *
 * @property id 代號
 * @property name 商品名稱
 * @property type 商品類型，參考[Commodity.MarketType]
 */
@Parcelize
internal data class SearchHistoryCommodity(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("type")
    val type: Int
) : Parcelable {

    /**
     * These codes are written into stored JSON, so changing an existing value makes saved entries
     * read back as a different or unknown market type. Any code not listed here is read back as
     * unknown.
     */
    companion object {
        const val UNKNOWN = -1
        const val TSE_STOCK = 0
        const val TSE_ETF = 1
        const val TSE_ETN = 2
        const val TSE_DEPOSITORY_RECEIPT = 3
        const val OTC_STOCK = 4
        const val OTC_ETF = 5
        const val OTC_ETN = 6
        const val EMERGING_STOCK = 7
        const val TSE_WARRANT_CALL = 8
        const val TSE_WARRANT_PUT = 9
        const val OTC_WARRANT_CALL = 10
        const val OTC_WARRANT_PUT = 11
    }
}
