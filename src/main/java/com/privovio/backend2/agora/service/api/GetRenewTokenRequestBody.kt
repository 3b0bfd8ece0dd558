package com.privovio.backend2.agora.service.api

import com.google.gson.annotations.SerializedName

/**
 * 取得更新權限的 Token 請求 Body
 *
 * @property tokenType Token 種類
 * @property appId 應用 Id
 */
internal data class GetRenewTokenRequestBody(

    @SerializedName("tokenType")
    val tokenType: Int,

    @SerializedName("appid")
    val appId: String

)
