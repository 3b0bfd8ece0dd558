/*
 * Describes one strategy block read from JSON: an optional title and StrategyType, plus the
 * StrategyContentItem entries under "strategy", which stay empty when that key is missing.
 */
package com.privovio.productionline.template.blueprint.data

import com.privovio.productionline.template.view.telbelix.data.StrategyType
import com.google.gson.annotations.SerializedName

data class StrategyContent(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("strategyType")
    val strategyType: StrategyType? = null,
    @SerializedName("strategy")
    val strategy: List<StrategyContentItem> = emptyList(),
)
