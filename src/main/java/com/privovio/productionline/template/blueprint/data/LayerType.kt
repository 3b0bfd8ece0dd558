/*
 * Gson maps the JSON strings "round" and "transparent" onto these two layer types.
 */
package com.privovio.productionline.template.blueprint.data

import com.google.gson.annotations.SerializedName

//join key : "round" or "transparent"
enum class LayerType {
    @SerializedName("round")
    ROUND,

    @SerializedName("transparent")
    TRANSPARENT,
}
