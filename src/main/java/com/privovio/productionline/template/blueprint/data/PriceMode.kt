package com.privovio.productionline.template.blueprint.data

import com.google.gson.annotations.SerializedName

//join key: "priceLimitMode" and "priceAdaptiveMode"
enum class PriceMode {
    //漲跌限制
    @SerializedName("priceLimitMode")
    PRICE_LIMIT_MODE,

    //自動調整
    @SerializedName("priceAdaptiveMode")
    PRICE_ADAPTIVE_MODE
}
