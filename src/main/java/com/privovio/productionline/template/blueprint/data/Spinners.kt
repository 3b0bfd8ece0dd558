/*
 * Groups several Spinner title lists under the JSON "spinners" key, which defaults to an empty
 * list.
 */
package com.privovio.productionline.template.blueprint.data

import com.google.gson.annotations.SerializedName

data class Spinners(
    @SerializedName("spinners")
    val spinners: List<Spinner> = emptyList(),
)
