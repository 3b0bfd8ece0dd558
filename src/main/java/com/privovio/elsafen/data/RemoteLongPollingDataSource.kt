/*
 * Streams market index updates by seeding a long-polling connection with the last known info for
 * each key, then caching every update it emits. The cache belongs to the instance and carries over
 * between connections until clearCache empties it.
 */
package com.privovio.elsafen.data

import android.util.ArrayMap
import com.privovio.elsafen.model.MarketIndexInfo
import com.privovio.elsafen.service.MarketIndexIPollingService
import io.reactivex.Observable

class RemoteLongPollingDataSource {

    private val cache = ArrayMap<String, MarketIndexInfo>()

    fun clearCache() {
        this.cache.clear()
    }

    /**
     * A key with no cached entry starts as a new MarketIndexInfo built from the key alone.
     */
    fun connectMarketIndexInfo(
        commKeys: List<String>
    ): Observable<HashMap<String, MarketIndexInfo>> {
        //use cached info when available
        val marketIndexInfoList = commKeys
            .map {index->
                cache[index] ?: MarketIndexInfo(index)
            }
         return MarketIndexIPollingService.instance
             .connectChannelExistData(marketIndexInfoList)
             .doOnNext { map ->
             //keep the latest info in the cache
             map.values
                 .forEach { indexInfo->
                     this.cache[indexInfo.code] = indexInfo
                 }
        }
    }
}
