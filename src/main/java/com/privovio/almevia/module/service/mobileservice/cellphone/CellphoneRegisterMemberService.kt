/*
 * Registers a member by phone number and password and reduces the backend's reply to one success
 * flag. request sends the country code and number as a CellphoneParam, passes the password
 * separately, then maps the web call's Result onto this class's own types.
 */
package com.privovio.almevia.module.service.mobileservice.cellphone

import com.privovio.backend2.cellphone.service.CellphoneWeb
import com.privovio.backend2.cellphone.service.api.CellphoneParam
import com.privovio.almevia.module.service.base.Backend2Service
import java.security.NoSuchAlgorithmException
import org.koin.core.component.get

class CellphoneRegisterMemberService : Backend2Service<CellphoneRegisterMemberService.RegistryParam, CellphoneRegisterMemberService.CellphoneRegister>() {

    private val cellphoneWeb: CellphoneWeb = get()

    /**
     * Declares the checked exception to Java callers of request.
     */
    @Throws(NoSuchAlgorithmException::class)
    override suspend fun request(param: RegistryParam): Result<CellphoneRegister> {

        val cellphoneResult = cellphoneWeb.registerByCellphone(
            CellphoneParam(
                countryCode = param.countryCode,
                cellphone = param.cellphone
            ),
            param.password
        )

        val cellphoneRegister = cellphoneResult.getOrNull()
        // A successful call without a body is treated as a failure
        return if (cellphoneResult.isSuccess && cellphoneRegister != null) {
            try {
                Result.success(
                    CellphoneRegister(
                        isSuccess = cellphoneRegister.isSuccess ?: false
                    )
                )
            } catch (e: Exception) {
                Result.failure(e)
            }
        } else {
            // A success with no body carries no exception, so the generic one is used.
            Result.failure(cellphoneResult.exceptionOrNull() ?: Exception("Unknown exception"))
        }
    }

    class RegistryParam(
        val countryCode: String,
        val cellphone: String,
        val password: String
    )

    class CellphoneRegister(
        val isSuccess: Boolean
    )
}
