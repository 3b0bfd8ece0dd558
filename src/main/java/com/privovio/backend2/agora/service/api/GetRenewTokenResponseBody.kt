package com.privovio.backend2.agora.service.api

import com.google.gson.annotations.SerializedName

/**
 * 取得更新權限的 Token 回應 Body
 *
 * @property token Token
 * @property tokenType Token 種類
 * @property role 角色
 */
internal data class GetRenewTokenResponseBody(

    @SerializedName("token")
    val token: String,

    @SerializedName("tokenType")
    val tokenType: TokenType,

    @SerializedName("role")
    val role: RtcRole

)
