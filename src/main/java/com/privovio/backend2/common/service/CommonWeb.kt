/*
 * The common member calls of the backend: the access token of the session, and registering or
 * resetting the password of an e-mail account. Each call's outcome is a Result.
 */
package com.privovio.backend2.common.service

import com.google.gson.Gson
import com.privovio.backend2.base.extension.checkServerError
import com.privovio.backend2.base.extension.createAuthorizationBearer
import com.privovio.backend2.base.extension.requireBody
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.common.service.api.AccessTokenResponseBody
import com.privovio.backend2.common.service.api.ResponseCodeBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Setting is read at every call rather than copied here, so a token stored into it later is used
 * by the next request.
 */
class CommonWeb(private val service: Service, private val setting: Setting, private val gson: Gson = Gson()) {

    suspend fun getAccessToken(): Result<AccessTokenResponseBody> = runCatching {
        // The current access token goes into the Authorization header as "Bearer " followed by the
        // token.
        service.getAccessToken(setting.accessToken.createAuthorizationBearer()).checkServerError(gson).requireBody()
    }

    /**
     * A 2xx reply counts as success whatever its responseCode holds, so the caller must read
     * responseCode itself.
     */
    suspend fun registerByEmail(account: String, password: String): Result<ResponseCodeBody> = runCatching {
        service.registerByEmail(account, password).checkServerError(gson).requireBody()
    }

    /**
     * The same pipeline as registerByEmail: a refused reply fails with ServerException or
     * HttpException, and a missing body fails with EmptyBodyException.
     */
    suspend fun forgotPasswordForEmail(email: String): Result<ResponseCodeBody> = runCatching {
        service.forgotPasswordForEmail(email).checkServerError(gson).requireBody()
    }

    interface Service {
        @GET("api/common/accesstoken")
        suspend fun getAccessToken(@Header("Authorization") authorization: String): Response<AccessTokenResponseBody>

        @FormUrlEncoded
        @POST("api/common/register/email")
        suspend fun registerByEmail(@Field("account") account: String, @Field("password") password: String): Response<ResponseCodeBody>

        @FormUrlEncoded
        @POST("api/common/forgotpassword/email")
        suspend fun forgotPasswordForEmail(@Field("email") email: String): Response<ResponseCodeBody>
    }
}
