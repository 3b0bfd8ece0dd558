/*
 * Describes one strategy entry with an optional name and content text, plus a list of condition
 * strings that defaults to empty.
 */
package com.privovio.productionline.template.blueprint.data

import com.google.gson.annotations.SerializedName

data class StrategyContentItem(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("condition")
    val condition: List<String> = emptyList(),
)
