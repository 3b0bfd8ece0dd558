/*
 * Pairs one index realtime calculation with one futures realtime calculation, so both move
 * together as a single trend update.
 */
package com.privovio.elsafen.view.market.trend

import com.privovio.elsafen.data.repository.market.FuturesCalculationRealtimeData
import com.privovio.elsafen.data.repository.market.IndexRealtimeData

internal data class TrendEvent(
    val twa00Realtime: IndexRealtimeData,
    val txf1Realtime: FuturesCalculationRealtimeData
)
