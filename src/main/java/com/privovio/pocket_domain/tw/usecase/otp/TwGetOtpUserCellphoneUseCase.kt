/*
 * Looks up the cellphone the one-time password goes to, from the identity card and birthday.
 */
package com.privovio.pocket_domain.tw.usecase.otp

import com.privovio.pocket_domain.tw.service.TwPocketWeb

class TwGetOtpUserCellphoneUseCase(private val web: TwPocketWeb) {

    data class Request(val idCard: String, val birthday: String)

    data class Response(val cellphone: String)

    suspend operator fun invoke(request: Request): Result<Response> = web.getOtpUserCellphone(request)
}
