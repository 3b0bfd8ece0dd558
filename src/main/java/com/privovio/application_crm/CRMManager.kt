/*
 * The customer-relations service: builds the live-chat (customer service) URL for the signed-in
 * member, telling the service whether the member is pro.
 */
package com.privovio.application_crm

import com.google.gson.Gson
import com.privovio.backend2.base.extension.checkServerError
import com.privovio.backend2.base.extension.createAuthorizationBearer
import com.privovio.backend2.base.extension.requireBody
import com.privovio.backend2.base.model.setting.Setting
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

class CRMManager(private val service: Service, private val setting: Setting, private val gson: Gson = Gson()) {

    suspend fun createLiveChatUrl(isPro: Boolean): Result<String> = runCatching {
        service.getLiveChatUrl(setting.accessToken.createAuthorizationBearer(), isPro).checkServerError(gson).requireBody().url
    }

    data class LiveChatUrl(val url: String)

    interface Service {
        @GET("api/crm/livechat")
        suspend fun getLiveChatUrl(@Header("Authorization") authorization: String, @Query("isPro") isPro: Boolean): Response<LiveChatUrl>
    }
}
