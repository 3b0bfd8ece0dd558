/*
 * Sends the user's identity card number to OTP services, paired with a caller-supplied birthday
 * for the cellphone lookup and code request, or with the entered password for verification. Each
 * public method fetches user info anew, builds the delegate request and runs both steps inside
 * runCatching. A failed user lookup or delegate result therefore comes back as a failed Result
 * rather than a thrown exception.
 */
package com.privovio.authoritypocketorder.feature.certification.usecase

import com.privovio.pocket_domain.tw.usecase.account.TwGetPocketUserInfoUseCase
import com.privovio.pocket_domain.tw.usecase.otp.TwGetOtpUseCase
import com.privovio.pocket_domain.tw.usecase.otp.TwGetOtpUserCellphoneUseCase
import com.privovio.pocket_domain.tw.usecase.otp.TwVerifyOtpUseCase

class OneTimePasswordUseCase(
    private val getOtpUseCase: TwGetOtpUseCase,
    private val getUserCellphoneUseCase: TwGetOtpUserCellphoneUseCase,
    private val verifyOtpUseCase: TwVerifyOtpUseCase,
    private val getUserUseCase: TwGetPocketUserInfoUseCase
) {

    // Throws when the user info lookup fails.
    private suspend fun getIdCard(): String {
        return getUserUseCase().getOrThrow().identityCard
    }

    suspend fun getCellphone(birthday: String): Result<TwGetOtpUserCellphoneUseCase.Response> {
        // The delegate's failure is rethrown by getOrThrow and caught here again, so the caller
        // sees that same exception.
        return runCatching {
            getUserCellphoneUseCase(
                TwGetOtpUserCellphoneUseCase.Request(
                    getIdCard(),
                    birthday
                )
            ).getOrThrow()
        }
    }

    suspend fun send(birthday: String): Result<TwGetOtpUseCase.Response> {
        return runCatching {
            getOtpUseCase(
                TwGetOtpUseCase.Request(
                    getIdCard(),
                    birthday
                )
            ).getOrThrow()
        }
    }

    /**
     * This class keeps no state between calls, so verify does not require send to have run on this
     * instance.
     */
    suspend fun verify(password: String): Result<TwVerifyOtpUseCase.Response> {
        return runCatching {
            verifyOtpUseCase(
                TwVerifyOtpUseCase.Request(
                    getIdCard(),
                    password
                )
            ).getOrThrow()
        }
    }
}
