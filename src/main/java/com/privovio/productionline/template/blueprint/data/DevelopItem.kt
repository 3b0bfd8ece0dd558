package com.privovio.productionline.template.blueprint.data

import com.google.gson.annotations.SerializedName

/**
 * @param title 標題
 * @param uuidRedirect 導頁目標的 uuid
 */
data class DevelopItem(
    @SerializedName("title")
    val title: String,
    @SerializedName("uuidRedirect")
    val uuidRedirect: String
)
