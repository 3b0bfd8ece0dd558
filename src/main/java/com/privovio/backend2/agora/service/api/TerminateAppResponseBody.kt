package com.privovio.backend2.agora.service.api

import com.google.gson.annotations.SerializedName

/**
 * 終止應用的回應 Body
 *
 * @property appId 應用 Id
 * @property terminated 作業結果
 * @property message 作業訊息
 */
internal data class TerminateAppResponseBody(

    @SerializedName("appid")
    val appId: String,

    @SerializedName("terminated")
    val terminated: Boolean,

    @SerializedName("message")
    val message: String

)
