package com.privovio.elsafen.data.repository.market

import io.reactivex.Flowable

/**
 * 市場即時資料
 */
internal interface MarketRealtimeRepository {
    /**
     * 取得加權股價指數
     */
    fun getIndexChannel(): Flowable<IndexRealtimeData>

    /**
     * 取得期貨指數
     */
    fun getFuturesCalculationChannel(): Flowable<FuturesCalculationRealtimeData>
}
