/*
 * Declares a single suspend call that returns the history price change rows wrapped in a Result.
 */
package com.privovio.authoritypocketorder.repository

import com.privovio.authoritypocketorder.usecase.dtno.DtNo60735458

interface DtnoRepository {
    suspend fun getHistoryPriceChangeList(): Result<List<DtNo60735458>>
}
