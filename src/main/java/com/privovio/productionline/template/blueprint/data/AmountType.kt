/*
 * Gson maps the JSON strings "targetAmount" and "monthlyDeposit" to these amount kinds.
 */
package com.privovio.productionline.template.blueprint.data

import com.google.gson.annotations.SerializedName

enum class AmountType {
    @SerializedName("targetAmount")
    TARGET,

    @SerializedName("monthlyDeposit")
    MONTHLY
}
