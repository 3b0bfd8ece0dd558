/*
 * Gson reads the JSON strings "button" and "underline" into these two indicator styles.
 */
package com.privovio.productionline.template.blueprint.data

import com.google.gson.annotations.SerializedName

//join key "button", "underline"
enum class IndicatorType {
    @SerializedName("button")
    BUTTON,

    @SerializedName("underline")
    UNDER_LINE
}
