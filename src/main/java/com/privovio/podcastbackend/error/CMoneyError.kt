/*
 * Gson model of an error body; alternate names let capitalized or lowercase keys fill message and
 * detail, and absent keys leave them null.
 */
package com.privovio.podcastbackend.error

import com.google.gson.annotations.SerializedName

/**
 * 錯誤訊息
 */

internal open class CMoneyError(
    @field:SerializedName(value = "message", alternate = ["Message"])
    open val message: String? = null,
    @field:SerializedName(value = "Error", alternate = ["error"])
    val detail: Detail? = null
) {
    class Detail(
        @field:SerializedName(value = "Code", alternate = ["code"])
        val code: Int? = null,
        @field:SerializedName(value = "Message", alternate = ["message"])
        val message: String? = null
    )
}
