/*
 * Gson fills this data class from one JSON note record: title, image, link, update time split into
 * parts, a stock tag id and a nested tag list.
 */
package com.privovio.stockinformation.feature.daldevan.data.service.api

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, since Gson leaves absent keys as null.
 */
internal data class StockTagsNoteResponseBody(
    @SerializedName("nid")
    val nid: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("img")
    val img: String?,
    @SerializedName("link")
    val link: String?,
    @SerializedName("updateYear")
    val updateYear: Int?,
    @SerializedName("updateMonth")
    val updateMonth: String?,
    @SerializedName("updateDay")
    val updateDay: Int?,
    @SerializedName("updateHour")
    val updateHour: Int?,
    @SerializedName("updateMin")
    val updateMin: Int?,
    @SerializedName("renlaViaId")
    val stockTagId: Long?,
    @SerializedName("tags")
    val tags: List<Tag>?
) {
    /**
     * Tag ids arrive as strings, unlike stockTagId.
     */
    internal data class Tag(
        @SerializedName("tagId")
        val tagId: String?,
        @SerializedName("tagName")
        val tagName: String?
    )
}
