/*
 * Contract for a suspending, invokable call that returns a single Boolean flag.
 */
package com.privovio.authoritypocketorder.usecase.tradeoption

interface GetRemoteConfigOrderAvailableUseCase {
    suspend operator fun invoke(): Boolean
}
