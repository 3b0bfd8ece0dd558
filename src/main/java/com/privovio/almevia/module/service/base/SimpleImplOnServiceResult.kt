/*
 * The handlers of a service's outcome: its reply, a server-side error, or any other exception.
 * The default handlers only log, so a caller overrides the ones it needs.
 */
package com.privovio.almevia.module.service.base

import android.content.Context
import android.util.Log
import com.privovio.almevia.module.response.ErrorResponse

open class SimpleImplOnServiceResult<T>(val context: Context) {

    open fun onCheckResponse(result: T) {}

    open fun onCheckServerError(error: ErrorResponse.Error) {
        Log.w(TAG, "server error ${error.code}: ${error.message}")
    }

    open fun onCheckException(exception: Exception) {
        Log.w(TAG, "service failed", exception)
    }

    private companion object {
        const val TAG = "ServiceResult"
    }
}
