/*
 * The ad notification info backend: the info to show a member, chosen by the member's pro status.
 * The outcome is a Result; "nothing to show" is a refusal of the server (a ServerException).
 */
package com.privovio.adnotifyinfo.data

import com.google.gson.Gson
import com.privovio.backend2.base.extension.checkServerError
import com.privovio.backend2.base.extension.requireBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

class AdNotifyInfoWeb(private val service: Service, private val gson: Gson = Gson()) {

    suspend fun getInfo(memberId: String, isPro: Boolean): Result<AdNotifyInfo> = runCatching {
        service.getInfo(memberId, isPro).checkServerError(gson).requireBody()
    }

    interface Service {
        @GET("api/adnotifyinfo/info")
        suspend fun getInfo(@Query("memberId") memberId: String, @Query("isPro") isPro: Boolean): Response<AdNotifyInfo>
    }
}
