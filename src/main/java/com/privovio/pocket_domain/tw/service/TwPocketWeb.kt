/*
 * The broker's pocket calls over Retrofit: login and logout, the user's info, delivery details,
 * the certificate at the certificate authority and the one-time passwords. Calls after login carry
 * the session's token; each call's outcome is a Result.
 */
package com.privovio.pocket_domain.tw.service

import com.google.gson.Gson
import com.privovio.backend2.base.extension.checkServerError
import com.privovio.backend2.base.extension.createAuthorizationBearer
import com.privovio.backend2.base.extension.requireBody
import com.privovio.pocket_domain.common.model.data.PocketCertificateStatusInCa
import com.privovio.pocket_domain.common.session.PocketSession
import com.privovio.pocket_domain.tw.model.data.TwPocketUserInfo
import com.privovio.pocket_domain.tw.usecase.delivery.TwGetDeliveryDetailUseCase
import com.privovio.pocket_domain.tw.usecase.login.TwIdentityCardLoginUseCase
import com.privovio.pocket_domain.tw.usecase.otp.TwGetOtpUseCase
import com.privovio.pocket_domain.tw.usecase.otp.TwGetOtpUserCellphoneUseCase
import com.privovio.pocket_domain.tw.usecase.otp.TwVerifyOtpUseCase
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Keeps no state besides its constructor arguments. The gson given here is what checkServerError
 * uses, and a new Gson() is used only when none is passed.
 */
class TwPocketWeb(private val service: Service, private val session: PocketSession, private val gson: Gson = Gson()) {

    /**
     * A getter rather than a stored value, so each request builds its bearer header from the token
     * the session holds at the moment of the call.
     */
    private val authorization get() = session.token.createAuthorizationBearer()

    /**
     * runCatching turns any exception from the request, from checkServerError or from requireBody
     * into a failed Result. On success the value is whatever requireBody returns.
     */
    private suspend fun <T> call(request: suspend () -> Response<T>): Result<T> = runCatching {
        request().checkServerError(gson).requireBody()
    }

    /**
     * Login carries no Authorization header, and neither do the three OTP calls. The user is
     * identified only by the form fields.
     */
    suspend fun login(request: TwIdentityCardLoginUseCase.Request) =
        call { service.login(request.idNumber, request.password, request.fcmToken) }

    suspend fun logout() = call { service.logout(authorization) }

    suspend fun getUserInfo() = call { service.getUserInfo(authorization) }

    suspend fun getDeliveryDetail(request: TwGetDeliveryDetailUseCase.Request) =
        call { service.getDeliveryDetail(authorization, request.branchId, request.accountId) }

    /**
     * Only the exact strings "None" and "Update" are matched, case-sensitively. Any other status,
     * such as "update" or "Applied", maps to NotApplied. map runs only on success, so a failed
     * call stays failed.
     */
    suspend fun getCertificateStatus(): Result<PocketCertificateStatusInCa> =
        call { service.getCertificateStatus(authorization) }.map {
            when (it.status) {
                "None" -> PocketCertificateStatusInCa.None
                "Update" -> PocketCertificateStatusInCa.Update
                else -> PocketCertificateStatusInCa.NotApplied
            }
        }

    /**
     * The returned ContentBody has nullable startDate and endDate, so callers must handle either
     * date being absent.
     */
    suspend fun getCertificateContent() = call { service.getCertificateContent(authorization) }

    suspend fun updateCertificate() = call { service.updateCertificate(authorization) }

    /**
     * The OTP lookup and send share the same idCard and birthday fields. Verifying sends idCard
     * with the received password instead.
     */
    suspend fun getOtpUserCellphone(request: TwGetOtpUserCellphoneUseCase.Request) =
        call { service.getOtpUserCellphone(request.idCard, request.birthday) }

    suspend fun getOtp(request: TwGetOtpUseCase.Request) = call { service.getOtp(request.idCard, request.birthday) }

    suspend fun verifyOtp(request: TwVerifyOtpUseCase.Request) = call { service.verifyOtp(request.idCard, request.password) }

    /**
     * Gson reads the "status" field into StatusBody. getCertificateStatus turns it into a
     * PocketCertificateStatusInCa before callers see it.
     */
    class StatusBody(val status: String)

    class ContentBody(val startDate: String?, val endDate: String?)

    /**
     * The ok flag is passed through unchanged. A false value still arrives as a successful Result
     * from call.
     */
    class OkBody(val ok: Boolean)

    interface Service {
        @FormUrlEncoded
        @POST("pocket/tw/login")
        suspend fun login(
            @Field("idNumber") idNumber: String,
            @Field("password") password: String,
            @Field("fcmToken") fcmToken: String
        ): Response<TwIdentityCardLoginUseCase.Response>

        @POST("pocket/tw/logout")
        suspend fun logout(@Header("Authorization") authorization: String): Response<OkBody>

        @GET("pocket/tw/user")
        suspend fun getUserInfo(@Header("Authorization") authorization: String): Response<TwPocketUserInfo>

        /**
         * branchId and accountId travel in the query string, not in a body.
         */
        @GET("pocket/tw/delivery-detail")
        suspend fun getDeliveryDetail(
            @Header("Authorization") authorization: String,
            @Query("branchId") branchId: String,
            @Query("accountId") accountId: String
        ): Response<TwGetDeliveryDetailUseCase.Response>

        /**
         * The certificate endpoints sit under pocket/ca rather than pocket/tw, but they use the
         * same bearer token.
         */
        @GET("pocket/ca/status")
        suspend fun getCertificateStatus(@Header("Authorization") authorization: String): Response<StatusBody>

        @GET("pocket/ca/content")
        suspend fun getCertificateContent(@Header("Authorization") authorization: String): Response<ContentBody>

        @POST("pocket/ca/update")
        suspend fun updateCertificate(@Header("Authorization") authorization: String): Response<OkBody>

        @FormUrlEncoded
        @POST("pocket/tw/otp/cellphone")
        suspend fun getOtpUserCellphone(
            @Field("idCard") idCard: String,
            @Field("birthday") birthday: String
        ): Response<TwGetOtpUserCellphoneUseCase.Response>

        @FormUrlEncoded
        @POST("pocket/tw/otp/send")
        suspend fun getOtp(@Field("idCard") idCard: String, @Field("birthday") birthday: String): Response<TwGetOtpUseCase.Response>

        @FormUrlEncoded
        @POST("pocket/tw/otp/verify")
        suspend fun verifyOtp(@Field("idCard") idCard: String, @Field("password") password: String): Response<TwVerifyOtpUseCase.Response>
    }
}
