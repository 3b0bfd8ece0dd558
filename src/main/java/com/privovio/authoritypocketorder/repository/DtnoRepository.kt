/*
 * Declares a single suspend call that returns the history price change rows wrapped in a Result.
 */
package com.privovio.authoritypocketorder.repository

import com.privovio.authoritypocketorder.usecase.dtno.HistoryPriceChange

interface DtnoRepository {
    suspend fun getHistoryPriceChangeList(): Result<List<HistoryPriceChange>>
}
