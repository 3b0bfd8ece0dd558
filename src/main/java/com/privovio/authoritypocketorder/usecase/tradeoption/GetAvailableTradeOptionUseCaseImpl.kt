/*
 * Returns every TradeOption constant in declaration order, as a new array on each call.
 */
package com.privovio.authoritypocketorder.usecase.tradeoption

class GetAvailableTradeOptionUseCaseImpl : GetAvailableTradeOptionUseCase {
    override suspend fun invoke(): Array<TradeOption> {
        return TradeOption.values()
    }
}
