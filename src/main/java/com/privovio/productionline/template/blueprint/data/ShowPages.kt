/*
 * Pairs a redirect uuid with a condition type, and each field stays null when its key is missing
 * from the JSON.
 */
package com.privovio.productionline.template.blueprint.data

import com.google.gson.annotations.SerializedName

data class ShowPages(
    @SerializedName("uuidRedirect")
    val uuidRedirect: String? = null,
    @SerializedName("conditionType")
    val conditionType: String? = null
)
