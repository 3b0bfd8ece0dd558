/*
 * The answer to posting an article: whether it was stored, else the server's code and message.
 */
package com.privovio.backend2.mobileocean.service.api.createarticle

data class CreateArticleResponseBody(
    val isSuccess: Boolean? = null,
    val errorCode: Int? = null,
    val errorMessage: String? = null
)
