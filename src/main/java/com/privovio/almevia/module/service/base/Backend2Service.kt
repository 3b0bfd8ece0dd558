/*
 * A login-library request over a backend2 web client. request does the call; started through a
 * ServiceManager it runs off the main thread, and its outcome goes to the listener set before:
 * the reply to onCheckResponse, a server refusal (ServerException) to onCheckServerError, any other
 * failure to onCheckException.
 */
package com.privovio.almevia.module.service.base

import com.privovio.almevia.module.response.ErrorResponse
import com.privovio.backend2.base.model.exception.ServerException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

abstract class Backend2Service<P, R> : KoinComponent {

    private var listener: SimpleImplOnServiceResult<R>? = null

    abstract suspend fun request(param: P): Result<R>

    fun setResultEvent(listener: SimpleImplOnServiceResult<R>) {
        this.listener = listener
    }

    fun startGetServiceBackgroundThread(param: P, serviceManager: ServiceManager) {
        serviceManager.scope.launch {
            val result = withContext(Dispatchers.IO) { request(param) }
            val listener = listener ?: return@launch
            result.fold(
                onSuccess = { listener.onCheckResponse(it) },
                onFailure = {
                    when (it) {
                        is ServerException -> listener.onCheckServerError(ErrorResponse.Error(it.code, it.message.orEmpty()))
                        is Exception -> listener.onCheckException(it)
                        else -> listener.onCheckException(Exception(it))
                    }
                }
            )
        }
    }
}
