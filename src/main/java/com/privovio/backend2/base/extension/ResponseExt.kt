/*
 * Helpers for Retrofit responses and request headers shared by the web clients.
 */
package com.privovio.backend2.base.extension

import com.privovio.backend2.base.model.exception.EmptyBodyException
import retrofit2.HttpException
import retrofit2.Response

/** Returns the response when it is 2xx, else throws HttpException. */
fun <T> Response<T>.checkIsSuccessful(): Response<T> {
    if (!isSuccessful) throw HttpException(this)
    return this
}

/** Returns the body, or throws EmptyBodyException when there is none. */
fun <T> Response<T>.requireBody(): T = body() ?: throw EmptyBodyException()

fun String.createAuthorizationBearer(): String = "Bearer $this"
