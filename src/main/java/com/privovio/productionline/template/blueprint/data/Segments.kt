/*
 * Wraps the JSON "segment" array of SegmentItem, which stays empty when the key is absent.
 */
package com.privovio.productionline.template.blueprint.data

import com.google.gson.annotations.SerializedName

data class Segments(
    @SerializedName("segment")
    val segment: List<SegmentItem> = emptyList(),
)
