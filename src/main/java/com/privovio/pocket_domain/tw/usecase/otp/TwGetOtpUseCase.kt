/*
 * Has a one-time password sent to the user's cellphone.
 */
package com.privovio.pocket_domain.tw.usecase.otp

import com.privovio.pocket_domain.tw.service.TwPocketWeb

class TwGetOtpUseCase(private val web: TwPocketWeb) {

    data class Request(val idCard: String, val birthday: String)

    data class Response(val ok: Boolean)

    suspend operator fun invoke(request: Request): Result<Response> = web.getOtp(request)
}
