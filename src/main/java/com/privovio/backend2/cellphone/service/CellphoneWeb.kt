/*
 * The member calls of the backend for phone accounts: registering one and resetting its password.
 * Each call's outcome is a Result.
 */
package com.privovio.backend2.cellphone.service

import com.google.gson.Gson
import com.privovio.backend2.base.extension.checkServerError
import com.privovio.backend2.base.extension.requireBody
import com.privovio.backend2.cellphone.service.api.CellphoneParam
import com.privovio.backend2.cellphone.service.api.IsSuccessBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Each call runs checkServerError, then requireBody, inside runCatching. So a network failure, a
 * refused reply or a 2xx reply with no body all come back as a failed Result, never as a thrown
 * exception.
 */
class CellphoneWeb(private val service: Service, private val gson: Gson = Gson()) {

    /**
     * A non-2xx reply whose CMoneyError body has a detail code fails with ServerException carrying
     * that code. Any other non-2xx reply fails with HttpException.
     */
    suspend fun forgotPasswordForCellphone(param: CellphoneParam): Result<IsSuccessBody> = runCatching {
        service.forgotPasswordForCellphone(param.countryCode, param.cellphone).checkServerError(gson).requireBody()
    }

    suspend fun registerByCellphone(param: CellphoneParam, password: String): Result<IsSuccessBody> = runCatching {
        service.registerByCellphone(param.countryCode, param.cellphone, password).checkServerError(gson).requireBody()
    }

    interface Service {
        @FormUrlEncoded
        @POST("api/cellphone/forgotpassword")
        suspend fun forgotPasswordForCellphone(@Field("countryCode") countryCode: String, @Field("cellphone") cellphone: String): Response<IsSuccessBody>

        @FormUrlEncoded
        @POST("api/cellphone/register")
        suspend fun registerByCellphone(
            @Field("countryCode") countryCode: String,
            @Field("cellphone") cellphone: String,
            @Field("password") password: String
        ): Response<IsSuccessBody>
    }
}
