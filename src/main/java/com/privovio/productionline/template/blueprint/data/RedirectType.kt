/*
 * Gson maps the JSON strings "icon" and "text" to the two redirect kinds.
 */
package com.privovio.productionline.template.blueprint.data

import com.google.gson.annotations.SerializedName

// join key : "icon" and "text"
enum class RedirectType {
    @SerializedName("icon")
    ICON,

    @SerializedName("text")
    TEXT
}
