/*
 * Reads the JSON "spinner" array into titles, which stays empty when the key is absent.
 */
package com.privovio.productionline.template.blueprint.data

import com.google.gson.annotations.SerializedName

data class Spinner(
    @SerializedName("spinner")
    val titles: List<String> = emptyList(),
)
