package com.privovio.backend2.agora.service.api

import com.google.gson.annotations.SerializedName

/**
 * 取得 Token 回應 Body
 *
 * @property token Token
 * @property tokenType Token 種類
 */
internal data class GetTokenResponseBody(

    @SerializedName("token")
    val token: String,

    @SerializedName("tokenType")
    val tokenType: TokenType

)
