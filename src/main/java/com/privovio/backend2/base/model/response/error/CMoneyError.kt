/*
 * The error body the backend sends: {"message": ..., "detail": {"code": ..., "message": ...}}.
 */
package com.privovio.backend2.base.model.response.error

open class CMoneyError {
    val message: String? = null
    val detail: Detail? = null

    data class Detail(val code: Int?, val message: String?)
}
