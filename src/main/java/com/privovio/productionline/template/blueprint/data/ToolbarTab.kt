/*
 * Pairs a tab id with its title, both read by Gson from JSON.
 */
package com.privovio.productionline.template.blueprint.data

import com.google.gson.annotations.SerializedName

data class ToolbarTab(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String
)
