/*
 * Registers an account by email and password and keeps only the numeric response code from the
 * backend's reply. request passes both values to the common web service and maps its Result onto
 * EmailRegister, or onto a failure carrying the call's exception.
 */
package com.privovio.almevia.module.service.mobileservice.normal

import com.privovio.backend2.common.service.CommonWeb
import com.privovio.almevia.module.service.base.Backend2Service
import org.koin.core.component.get

class EmailRegistryService : Backend2Service<EmailRegistryService.Param, EmailRegistryService.EmailRegister>() {

    private val commonWeb: CommonWeb = get()

    override suspend fun request(param: Param): Result<EmailRegister> {
        val emailResult = commonWeb.registerByEmail(
            param.account,
            param.password
        )
        val emailRegister = emailResult.getOrNull()
        // A successful call without a body is treated as a failure
        return if (emailResult.isSuccess && emailRegister != null) {
            try {
                Result.success(
                    EmailRegister(
                        responseCode = emailRegister.responseCode ?: -1
                    )
                )
            } catch (e: Exception) {
                Result.failure(e)
            }
        } else {
            // A success with no body carries no exception, so the generic one is used.
            Result.failure(emailResult.exceptionOrNull() ?: Exception("Unknown exception"))
        }
    }

    class EmailRegister(
        val responseCode: Int
    )

    class Param(
        val account: String,
        val password: String
    )
}
