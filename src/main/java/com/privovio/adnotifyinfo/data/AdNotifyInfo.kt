/*
 * One ad notification info as the backend sends it: a title and content that may link somewhere,
 * and two buttons, each with a label and an optional link.
 */
package com.privovio.adnotifyinfo.data

import com.google.gson.annotations.SerializedName

data class AdNotifyInfo(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("secondaryText") val secondaryText: String? = null,
    @SerializedName("secondaryLink") val secondaryLink: String? = null,
    @SerializedName("primaryText") val primaryText: String? = null,
    @SerializedName("primaryLink") val primaryLink: String? = null
)
