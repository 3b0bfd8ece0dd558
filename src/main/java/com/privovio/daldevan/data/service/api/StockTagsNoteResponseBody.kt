/*
 * Gson maps each field by its @SerializedName key into this stock note response. Every field is
 * declared nullable, so an absent key can leave that field null. The update time comes split into
 * parts: the month is a String, while the year, day, hour and minute are Int.
 */
package com.privovio.daldevan.data.service.api

import com.google.gson.annotations.SerializedName

/**
 * 個股筆記 對應 API
 */
internal data class StockTagsNoteResponseBody(
    /**
     * 筆記 id
     */
    @SerializedName("nid")
    val nid: String?,
    /**
     * 筆記文章標題
     */
    @SerializedName("title")
    val title: String?,
    /**
     * 筆記 縮圖
     */
    @SerializedName("img")
    val img: String?,
    /**
     * 筆記連結，如要看文章全篇內容
     */
    @SerializedName("link")
    val link: String?,
    /**
     * 文章更新時間 - 年
     */
    @SerializedName("updateYear")
    val updateYear: Int?,
    /**
     * 文章更新時間 - 月份
     */
    @SerializedName("updateMonth")
    val updateMonth: String?,
    /**
     * 文章更新時間 - 號
     */
    @SerializedName("updateDay")
    val updateDay: Int?,
    /**
     * 文章更新時間 - 時
     */
    @SerializedName("updateHour")
    val updateHour: Int?,
    /**
     * 文章更新時間 - 分
     */
    @SerializedName("updateMin")
    val updateMin: Int?,
    /**
     * 主題 id
     */
    @SerializedName("renlaViaId")
    val stockTagId: Long?,
    @SerializedName("tags")
    val tags: List<Tag>?,
) {
    /**
     * One entry of tags. It pairs a tag id with its name. The id is held as a String here,
     * although stockTagId is a Long.
     */
    data class Tag(
        /**
         * 主題 id
         */
        @SerializedName("tagId")
        val tagId: String?,
        /**
         * 主題名稱
         */
        @SerializedName("tagName")
        val tagName: String?,
    )
}
