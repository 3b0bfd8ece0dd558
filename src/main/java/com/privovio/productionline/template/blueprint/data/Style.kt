/*
 * Holds three display settings that Gson maps from the JSON keys layerType, redirectType and
 * amountType, each with a Kotlin default.
 */
package com.privovio.productionline.template.blueprint.data

import com.google.gson.annotations.SerializedName

data class Style
constructor(
    @SerializedName("layerType")
    val layerType: LayerType = LayerType.TRANSPARENT,
    @SerializedName("redirectType")
    val redirectType: RedirectType = RedirectType.ICON,
    @SerializedName("amountType")
    val amountType: AmountType = AmountType.TARGET
)
