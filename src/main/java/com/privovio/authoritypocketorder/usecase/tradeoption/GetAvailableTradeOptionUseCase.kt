/*
 * Contract for a suspending, invokable call that lists the offered trade options.
 */
package com.privovio.authoritypocketorder.usecase.tradeoption

interface GetAvailableTradeOptionUseCase {
    suspend operator fun invoke(): Array<TradeOption>
}
