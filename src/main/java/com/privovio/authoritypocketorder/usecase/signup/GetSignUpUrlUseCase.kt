/*
 * Declares a suspending, invokable contract that yields a sign-up URL wrapped in a Result.
 */
package com.privovio.authoritypocketorder.usecase.signup

interface GetSignUpUrlUseCase {
    suspend operator fun invoke(): Result<String>
}
