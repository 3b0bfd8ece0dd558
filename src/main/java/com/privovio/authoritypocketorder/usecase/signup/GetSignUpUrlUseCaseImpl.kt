/*
 * Always succeeds with one fixed URL string, and computes or requests nothing.
 */
package com.privovio.authoritypocketorder.usecase.signup

class GetSignUpUrlUseCaseImpl : GetSignUpUrlUseCase {
    override suspend fun invoke(): Result<String> {
        return Result.success("https://broker.example/openaccountonline/oa/home")
    }
}
