/*
 * Verifies the one-time password the user received; the broker refuses a wrong one.
 */
package com.privovio.pocket_domain.tw.usecase.otp

import com.privovio.pocket_domain.tw.service.TwPocketWeb

class TwVerifyOtpUseCase(private val web: TwPocketWeb) {

    data class Request(val idCard: String, val password: String)

    data class Response(val ok: Boolean)

    suspend operator fun invoke(request: Request): Result<Response> = web.verifyOtp(request)
}
