/*
 * Requests a password reset for an email account and keeps only the numeric response code from the
 * reply. request hands the caller's string unchanged to forgotPasswordForEmail and maps the
 * resulting Result onto EmailForgotPassword or onto a failure.
 */
package com.privovio.almevia.module.service.mobileservice.normal

import com.privovio.backend2.common.service.CommonWeb
import com.privovio.almevia.module.service.base.Backend2Service
import org.koin.core.component.get

class ForgotPasswordService : Backend2Service<String, ForgotPasswordService.EmailForgotPassword>() {

    private val commonWeb: CommonWeb = get()

    override suspend fun request(param: String): Result<EmailForgotPassword> {
        val emailResult = commonWeb.forgotPasswordForEmail(
            param
        )
        val emailForgot = emailResult.getOrNull()
        // A successful call without a body is treated as a failure
        return if (emailResult.isSuccess && emailForgot != null) {
            try {
                Result.success(
                    EmailForgotPassword(
                        responseCode = emailForgot.responseCode ?: -1
                    )
                )
            } catch (e: Exception) {
                Result.failure(e)
            }
        } else {
            // With a success that has no body, the generic exception is returned.
            Result.failure(emailResult.exceptionOrNull() ?: Exception("Unknown exception"))
        }
    }

    class EmailForgotPassword(
        val responseCode: Int
    )
}
