/*
 * Polls market index data from MobileService and streams each result through a BehaviorSubject.
 * The single instance is created lazily and registered with SharedManager. Every channel shares
 * one CompositeDisposable. Disposing any channel, or calling clear(), therefore cancels all
 * polling chains at once.
 */
package com.privovio.elsafen.service

import android.util.Log
import com.privovio.elsafen.model.MarketIndexInfo
import com.privovio.elsafen.utility.SharedManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

typealias PollingCallbackResult = Result<HashMap<String, MarketIndexInfo>?>

class MarketIndexIPollingService private constructor() : SharedManager.SharedProtocol {
    companion object {
        private var instance: MarketIndexIPollingService? = null

        fun getInstance(): MarketIndexIPollingService {
            if (instance == null) {
                instance = MarketIndexIPollingService()
                SharedManager.getInstance().sharedInstances.add(instance!!)
            }
            return instance!!
        }

        /**
         * Clearing the shared container cancels every in-flight request, including those belonging
         * to other open channels.
         */
        private fun clearChannel(service: MarketIndexIPollingService) {
            Log.d("LONG_POLLING", "CLEAR")
            service.disposables.clear()
        }

        private fun clearExistDataChannel(service: MarketIndexIPollingService) {
            Log.d("LONG_POLLING", "CLEAR")
            service.disposables.clear()
        }
    }

    private val disposables = CompositeDisposable()

    // Each call makes one request, and the callback schedules the next by calling startPolling
    // again. Polling is therefore a chain of single requests rather than a timer.
    private fun startPolling(
        indexData: HashMap<String, MarketIndexInfo>,
        subject: Subject<HashMap<String, MarketIndexInfo>>
    ) {
        // Keeps polling while the market is open; retries with the previous data on failure
        val pollingCallback: (PollingCallbackResult) -> Unit = { result ->
            if (result.isSuccess) {
                val resultMap = result.getOrNull()!!
                // An empty result is neither emitted nor followed by another request, which ends
                // the chain.
                if (resultMap.isNotEmpty()) {
                    subject.onNext(resultMap)
                    // Only the first entry decides whether the market is closed. When it is
                    // closed, the closing map is still emitted, but polling stops.
                    if (!resultMap.values.first().isMarketClose) {
                        startPolling(
                            resultMap,
                            subject
                        )
                    }
                }
            }

            if (result.exceptionOrNull() != null) {
                // The retry sends the same indexData as the failed call. That call emitted nothing
                // to the subject.
                startPolling(
                    indexData,
                    subject
                )
            }
        }
        // The request runs on the io scheduler. Its subscription joins disposables so that a
        // dispose or clear() can break the chain, and leaves them once the request has ended.
        var request: Disposable? = null
        MobileService.getInstance().getMarketIndexInfo(indexData)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { request = it.addTo(disposables) }
            .doAfterTerminate { request?.let { disposables.delete(it) } }
            .subscribe(pollingCallback)
    }

    override fun clear() {
        disposables.clear()
    }

    fun connectChannel(commKeys: List<String>): Observable<HashMap<String, MarketIndexInfo>> {
        // A BehaviorSubject replays the latest map to each new subscriber, so emissions made
        // before subscribing are not lost.
        val subject: BehaviorSubject<HashMap<String, MarketIndexInfo>> = BehaviorSubject.create()
        val map = HashMap<String, MarketIndexInfo>()
        for (id in commKeys) {
            // Each key is seeded with a MarketIndexInfo built from its id alone, and these seeds
            // are sent with the first request.
            map[id] = MarketIndexInfo(id)
        }

        startPolling(map, subject)

        return subject
            .doOnDispose {
                clearChannel(this)
            }
    }

    @JvmName("connectChannelExistData")
    fun connectChannelExistData(marketIndexInfoList: List<MarketIndexInfo>): Observable<HashMap<String, MarketIndexInfo>> {
        val subject: BehaviorSubject<HashMap<String, MarketIndexInfo>> = BehaviorSubject.create()
        val map = HashMap<String, MarketIndexInfo>()
        // Items are keyed by code, so a later item with a duplicate code replaces the earlier one.
        marketIndexInfoList.forEach { map[it.code] = it }

        startPolling(map, subject)

        return subject
            .doOnDispose {
                clearExistDataChannel(this)
            }

    }

}
