package com.privovio.productionline.template.blueprint.data

import com.google.gson.annotations.SerializedName

/**
 * 對齊方式
 */
enum class HorizontalAlignment {
    //join key "start"
    @SerializedName("start")
    START,

    //join key "end"
    @SerializedName("end")
    END,

    //join key "center"
    @SerializedName("center")
    CENTER
}
