/*
 * Asks the backend to begin a password reset for a phone number and reduces its reply to one
 * success flag. request packs the country code and number into a CellphoneParam, awaits the web
 * call and maps its Result onto this class's own types.
 */
package com.privovio.almevia.module.service.mobileservice.cellphone

import com.privovio.backend2.cellphone.service.CellphoneWeb
import com.privovio.backend2.cellphone.service.api.CellphoneParam
import com.privovio.almevia.module.service.base.Backend2Service
import org.koin.core.component.get

class CellphoneForgotPasswordService : Backend2Service<CellphoneForgotPasswordService.CellPhoneForgotPasswordParam, CellphoneForgotPasswordService.CellphoneForgotPassword>() {

    /**
     * Looked up in Koin when the service is constructed.
     */
    private val cellphoneWeb: CellphoneWeb = get()

    override suspend fun request(param: CellPhoneForgotPasswordParam): Result<CellphoneForgotPassword> {
        val cellphoneResult = cellphoneWeb.forgotPasswordForCellphone(
            CellphoneParam(
                countryCode = param.countryCode,
                cellphone = param.cellphone
            )
        )
        val cellphoneForgotPassword = cellphoneResult.getOrNull()
        // A successful call without a body is treated as a failure
        return if (cellphoneResult.isSuccess && cellphoneForgotPassword != null) {
            try {
                Result.success(
                    CellphoneForgotPassword(
                        isSuccess = cellphoneForgotPassword.isSuccess ?: false
                    )
                )
            } catch (e: Exception) {
                Result.failure(e)
            }
        } else {
            // After a success with no body, exceptionOrNull is null, so the generic exception is
            // returned.
            Result.failure(cellphoneResult.exceptionOrNull() ?: Exception("Unknown exception"))
        }
    }

    class CellphoneForgotPassword(
        val isSuccess : Boolean
    )

    class CellPhoneForgotPasswordParam(
        val countryCode : String,
        val cellphone : String
    )
}
