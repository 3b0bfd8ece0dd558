package com.privovio.backend2.agora.service.api

import com.google.gson.annotations.SerializedName

/**
 * 取得 Token 請求 Body
 *
 * @property displayChannelName 頻道別名
 * @property tokenType Token 種類
 * @property rtcRole 角色
 * @property memberId 會員 Id
 */
internal data class GetTokenRequestBody(

    @SerializedName("displayChannelName")
    val displayChannelName: String,

    @SerializedName("tokenType")
    val tokenType: Int,

    @SerializedName("memberId")
    val memberId: Long,

    @SerializedName("rtcRole")
    val rtcRole: Int? = null

)
