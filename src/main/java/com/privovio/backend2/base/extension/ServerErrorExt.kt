/*
 * Turns a refused reply into the exception the callers map: a non-2xx reply whose body is a
 * CMoneyError with a detail code is a ServerException, any other non-2xx reply an HttpException.
 */
package com.privovio.backend2.base.extension

import com.google.gson.Gson
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.backend2.base.model.response.error.CMoneyError
import retrofit2.Response

fun <T> Response<T>.checkServerError(gson: Gson): Response<T> {
    if (isSuccessful) return this
    val error = runCatching { gson.fromJson(errorBody()?.string(), CMoneyError::class.java) }.getOrNull()
    val detail = error?.detail
    if (detail?.code != null) throw ServerException(detail.code, detail.message ?: error.message.orEmpty())
    return checkIsSuccessful()
}
