/*
 * The serial-number backend: opens a member's trial authority. Each call's outcome is a Result;
 * a refusal of the server is a ServerException.
 */
package com.privovio.productionline.template.model.usecase.serialnumber

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.privovio.backend2.base.extension.checkServerError
import com.privovio.backend2.base.extension.createAuthorizationBearer
import com.privovio.backend2.base.extension.requireBody
import com.privovio.backend2.base.model.setting.Setting
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

class SerialNumberWeb(private val service: Service, private val setting: Setting, private val gson: Gson = Gson()) {

    /**
     * A network error, a server refusal from checkServerError or a failure in requireBody ends up
     * as a failed Result instead of being thrown.
     */
    suspend fun openTrialAuthority(memberId: String): Result<AuthorityResponseBody> = runCatching {
        // The bearer token is built from the setting's current access token on each call.
        service.openTrialAuthority(setting.accessToken.createAuthorizationBearer(), memberId)
            .checkServerError(gson).requireBody()
    }

    /**
     * Both fields are nullable with null defaults, so a reply missing either one still decodes.
     * SerialNumberUseCase reads a null isPro as not pro and requires memberId to match the id it
     * asked about.
     */
    data class AuthorityResponseBody(
        @SerializedName("memberId") val memberId: String? = null,
        @SerializedName("isPro") val isPro: Boolean? = null
    )

    interface Service {
        @FormUrlEncoded
        @POST("api/serialnumber/trial")
        suspend fun openTrialAuthority(
            @Header("Authorization") authorization: String,
            @Field("memberId") memberId: String
        ): Response<AuthorityResponseBody>
    }
}
