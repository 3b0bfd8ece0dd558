/*
 * Holds one segment's title and its spinnerIndex number, both read from JSON by Gson.
 */
package com.privovio.productionline.template.blueprint.data

import com.google.gson.annotations.SerializedName

data class SegmentItem(
    @SerializedName("title")
    val title: String,
    @SerializedName("spinnerIndex")
    val spinnerIndex: Int,
)
