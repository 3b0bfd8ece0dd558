/*
 * Starts asynchronous forgot-password requests for phone or email accounts and turns each service
 * outcome into an EventCode delivered to the caller's callbacks. Each call builds a fresh service,
 * attaches a SimpleImplOnServiceResult listener, then starts the request on a background thread
 * through the given ServiceManager. The listener is set before starting so that no result arrives
 * without a handler. Exceptions map to network or server errors, any server error maps to
 * ALREADY_APPLIED, and a normal response maps to a link-sent event. Both callbacks are optional
 * and are skipped when null.
 */
package com.privovio.almevia.module.manager

import android.content.Context
import com.privovio.almevia.module.callback.OnForgotPasswordResultListener
import com.privovio.almevia.module.response.ErrorResponse
import com.privovio.almevia.module.service.base.ServiceManager
import com.privovio.almevia.module.service.base.SimpleImplOnServiceResult
import com.privovio.almevia.module.service.mobileservice.cellphone.CellphoneForgotPasswordService
import com.privovio.almevia.module.service.mobileservice.normal.ForgotPasswordService
import com.privovio.almevia.module.variable.loginlibraryenum.EventCode
import java.net.UnknownHostException

internal class ForgotPasswordManager {

    var onForgotPasswordResultListener: OnForgotPasswordResultListener? = null

    fun sendCellPhoneRequest(
            account: CharSequence,
            countryCode: CharSequence,
            context: Context,
            serviceManager: ServiceManager,
            callback: ((EventCode) -> Unit)?,
            errorCallback: ((EventCode)->Unit)?) {
        //Cellphone user
        val param = CellphoneForgotPasswordService.CellPhoneForgotPasswordParam(
            countryCode = countryCode.toString(),
            cellphone = account.toString()
        )
        val service = CellphoneForgotPasswordService()
        service.setResultEvent(object : SimpleImplOnServiceResult<CellphoneForgotPasswordService.CellphoneForgotPassword>(
                context
        ) {
            override fun onCheckException(exception: Exception) {
                super.onCheckException(exception)
               // An UnknownHostException, raised when the host name cannot be resolved, yields
               // NETWORK_ERROR, and every other exception yields SERVER_ERROR. The base handler
               // runs first.
               val event = if(exception is UnknownHostException){
                   EventCode.NETWORK_ERROR
                }
                else {
                   EventCode.SERVER_ERROR
               }
               errorCallback?.invoke(event)
            }

            override fun onCheckServerError(error: ErrorResponse.Error) {
                super.onCheckServerError(error)
                // Every server-side error is reported as ALREADY_APPLIED, whatever the error's
                // content.
                errorCallback?.invoke(EventCode.ALREADY_APPLIED)
            }

            override fun onCheckResponse(result: CellphoneForgotPasswordService.CellphoneForgotPassword) {
                // A response with isSuccess false returns without invoking either callback, so the
                // caller hears nothing for it.
                if (!result.isSuccess) {
                    return
                }
                callback?.invoke(EventCode.GET_FORGOTPASSWORD_CELLPHONE_LINK)
            }
        })
        service.startGetServiceBackgroundThread(param, serviceManager)
    }

    fun sendEmailRequest(
            account: CharSequence,
            context: Context,
            serviceManager: ServiceManager,
            callback:((EventCode)->Unit)?,
            errorCallback:((EventCode)->Unit)?
    ) {
        val service = ForgotPasswordService()
        service.setResultEvent(object :
            SimpleImplOnServiceResult<ForgotPasswordService.EmailForgotPassword>(
                context
        ) {
            override fun onCheckException(exception: Exception) {
                super.onCheckException(exception)
                val event = if(exception is UnknownHostException){
                    EventCode.NETWORK_ERROR
                }
                else {
                    EventCode.SERVER_ERROR
                }
                errorCallback?.invoke(event)
            }

            override fun onCheckServerError(error: ErrorResponse.Error) {
                super.onCheckServerError(error)
                errorCallback?.invoke(EventCode.ALREADY_APPLIED)
            }

            override fun onCheckResponse(result: ForgotPasswordService.EmailForgotPassword) {
                // Unlike the phone path, the email response is not checked for success, and any
                // response reports the email link event.
                callback?.invoke(EventCode.GET_FORGOTPASSWORD_EMAIL_LINK)
            }
        })
        // The email request takes the account string itself as its parameter, not a param object.
        service.startGetServiceBackgroundThread(account.toString(), serviceManager)
    }
}
