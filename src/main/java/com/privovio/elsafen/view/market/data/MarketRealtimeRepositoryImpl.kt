/*
 * Polls the after-market realtime web service in two RxJava loops, one for the TXF1
 * futures tick and one for the TWA00 index tick, and turns each reply into calculation data. Each
 * loop keeps a local file number that starts at 0 on subscribe. The statusCode of each successful
 * reply becomes the number sent with the next request, and every request with a non-zero number
 * waits 250 ms first. A statusCode of -1 raises NotContinueException, which makes the loop wait 10
 * seconds and retry the same number; any other error ends the loop with that error. Successive
 * results are folded with scan, so each emission carries chart histories merged across polls by
 * mergeHistories.
 */
package com.privovio.elsafen.view.market.data

import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.backend2.realtimeaftermarket.service.api.getInternationalTicks.InternationalNewTicks
import com.privovio.backend2.realtimeaftermarket.service.api.getmarketnewtick.MarketNewTick
import com.privovio.backend2.realtimeaftermarket.service.api.getmarketnewtick.TickInfoSet
import com.privovio.elsafen.data.repository.market.FuturesCalculationRealtimeData
import com.privovio.elsafen.data.repository.market.IndexRealtimeData
import com.privovio.elsafen.data.repository.market.MarketHistory
import com.privovio.elsafen.data.repository.market.MarketRealtimeRepository
import com.privovio.elsafen.extension.getTaiwanTime
import com.privovio.elsafen.extension.minuteOfDay
import com.privovio.elsafen.extension.toLongOrZero
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Calendar
import java.util.HashSet
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.rx2.rxSingle

/**
 * Each channel call builds an independent Flowable with its own file-number cursor over the same
 * webService.
 */
internal class MarketRealtimeRepositoryImpl(private val webService: RealTimeAfterMarketWeb) :
    MarketRealtimeRepository {

    /**
     * 取得台指期的資料
     */
    private fun fetchTxfTicks(fileNumber: Int): Single<InternationalNewTicks> {
        // The 250 ms pause applies only to follow-up requests, so the first request of a
        // subscription (file number 0) goes out at once.
        return rxSingle {
            if (fileNumber != 0) {
                delay(250L)
            }
            val internationalNewTicks = webService.getInternationalNewTick(
                "TXF1",
                fileNumber.toString()
            ).getOrThrow()
            // -1 is raised as an error rather than returned, so the retryWhen in
            // getFuturesCalculationChannel can single it out and wait before polling again.
            if (internationalNewTicks.statusCode == -1) {
                throw NotContinueException("TXF1")
            }
            internationalNewTicks
        }
    }

    /**
     * 大盤指數的資料
     */
    private fun fetchMarketNewTicks(fileNumber: Int): Single<MarketNewTick> {
        // Unlike fetchTxfTicks, the -1 status is not checked here, because it sits on each
        // TickInfoSet and selectTwaTick checks it later.
        return rxSingle {
            if (fileNumber != 0) {
                delay(250L)
            }
            webService.getMarketNewTick(
                "TWA00",
                fileNumber.toString()
            ).getOrThrow()
        }
    }

    override fun getFuturesCalculationChannel(): Flowable<FuturesCalculationRealtimeData> {
        // Request cursor shared by every subscription of the returned Flowable; doOnSuccess writes
        // it and fromCallable reads it on each round.
        var fileNumber = 0

        // fromCallable reads fileNumber lazily, so every resubscription from repeat or retryWhen
        // requests the number stored by the last successful reply. A reply that fails the filter
        // yields no value, and repeat starts the next round immediately. Any error other than
        // NotContinueException is rethrown in retryWhen and ends the Flowable with that error.
        return Single
            .fromCallable { fileNumber }
            .flatMap(::fetchTxfTicks)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .filter { internationalNewTicks ->
                internationalNewTicks.isSuccess == true && internationalNewTicks.commKey == "TXF1"
            }
            .doOnSuccess { internationalNewTicks ->
                fileNumber = internationalNewTicks.statusCode ?: 0
            }
            .retryWhen { throwableFlowable ->
                throwableFlowable
                    .map { throwable ->
                        if (throwable is NotContinueException) throwable else throw throwable
                    }
                    .delay(10L, TimeUnit.SECONDS)
            }
            .repeat()
            .doOnSubscribe {
                // Resets the cursor when the outer Flowable is subscribed, so a new subscription
                // starts again from file 0 rather than from where an earlier one stopped.
                fileNumber = 0
            }
            .map { internationalNewTicks ->
                val latestPrice = internationalNewTicks.salePr
                val previousClosePrice = internationalNewTicks.prevClose
                val upDownPercentage = internationalNewTicks.quoteChange
                // Change in points from the percentage: a prevClose of 17000 with a quoteChange of
                // 1.5 gives 17000 * 1.5 / 100 = 255. The result is null when either input is
                // missing.
                val upDownPrice = if (upDownPercentage != null && previousClosePrice != null) {
                    previousClosePrice * upDownPercentage / 100
                } else {
                    null
                }
                // marketTime is in seconds; a missing value becomes epoch 0.
                val upDownPointDateTime = TimeUnit.SECONDS.toMillis(
                    internationalNewTicks.marketTime ?: 0
                )

                // Chart times go through toLongOrZero and are scaled from seconds to milliseconds;
                // a reply without chartData gives an empty history.
                val histories = internationalNewTicks.chartData?.map { chartData ->
                    MarketHistory(
                        price = chartData.closePrice,
                        volume = chartData.volumn,
                        timeInMillis = TimeUnit.SECONDS.toMillis(chartData.time.toLongOrZero())
                    )
                } ?: emptyList()

                FuturesCalculationRealtimeData(
                    salePrice = latestPrice,
                    upDownPrice = upDownPrice,
                    upDownPercentage = upDownPercentage,
                    upDownPointDateTime = upDownPointDateTime,
                    histories = histories
                )
            }
            .scan { t1: FuturesCalculationRealtimeData, t2: FuturesCalculationRealtimeData ->
                // scan passes the first result through unchanged. From then on t1 is the
                // previously emitted, already merged value, so the history grows across polls
                // while prices come from the newest reply.
                t2.copy(
                    histories = mergeHistories(
                        previous = t1.histories,
                        current = t2.histories
                    )
                )
            }
    }

    /**
     * 是否為大盤指數的回傳結果
     *
     * @param tickInfoSets 即時資料的集合
     */
    private fun containsTwa(tickInfoSets: List<TickInfoSet>) = tickInfoSets.any { tickInfoSet ->
        tickInfoSet.commonKey == "TWA00"
    }

    /**
     * 取得大盤指數的即時資料
     *
     * @param tickInfoSets 即時資料
     */
    private fun selectTwaTick(tickInfoSets: List<TickInfoSet>): TickInfoSet {
        val tickInfoSet = tickInfoSets.firstOrNull { tickInfoSet ->
            tickInfoSet.commonKey == "TWA00"
        }
        // A -1 status becomes NotContinueException so the index loop backs off for 10 seconds.
        if (tickInfoSet?.statusCode == -1) {
            throw NotContinueException("TWA00")
        }
        // The !! holds inside getIndexChannel because containsTwa filters first; on a
        // list without TWA00 it throws NullPointerException.
        return tickInfoSet!!
    }

    /**
     * 取得大盤指數的集合
     *
     * @param marketNewTick 即時資料
     */
    private fun extractTickInfoSets(marketNewTick: MarketNewTick): List<TickInfoSet> {
        return marketNewTick.tickInfoSet ?: emptyList()
    }

    /**
     * 轉換大盤指數資料
     *
     * @param tickInfoSet 指數即時資料
     */
    private fun toIndexData(tickInfoSet: TickInfoSet): IndexRealtimeData {
        // Up and down counts include limit-up and limit-down stocks: an upQty of 300 with a
        // ceilQty of 12 gives up 312 and upLimitQty 12. Missing counts are taken as 0.
        val up = (tickInfoSet.upQty ?: 0) + (tickInfoSet.ceilQty ?: 0)
        val down = (tickInfoSet.downQty ?: 0) + (tickInfoSet.floorQty ?: 0)
        val upLimitQty = tickInfoSet.ceilQty ?: 0
        val downLimitQty = tickInfoSet.floorQty ?: 0
        val upDownPercentage = tickInfoSet.quoteChange
        val referencePrice = tickInfoSet.refPrice
        // Same point-change derivation as the futures channel, but based on refPrice.
        val upDownPrice = if (upDownPercentage != null && referencePrice != null) {
            referencePrice * upDownPercentage / 100
        } else {
            null
        }
        val upDownPointDateTime = TimeUnit.SECONDS.toMillis(tickInfoSet.tickTime ?: 0)

        val histories = tickInfoSet.chartData
            ?.map { indexChartData ->
                MarketHistory(
                    price = indexChartData.closePrice,
                    volume = indexChartData.volume,
                    timeInMillis = TimeUnit.SECONDS.toMillis(indexChartData.time.toLongOrZero())
                )
            }
            ?: emptyList()

        return IndexRealtimeData(
            up = up,
            down = down,
            upLimitQty = upLimitQty,
            downLimitQty = downLimitQty,
            openPrice = tickInfoSet.openPrice,
            highPrice = tickInfoSet.highPrice,
            lowPrice = tickInfoSet.lowPrice,
            salePrice = tickInfoSet.salePrice,
            referencePrice = referencePrice,
            transactionAmount = tickInfoSet.singleTurnover,
            quantity = tickInfoSet.totalVolume,
            quantityForCompares = tickInfoSet.preTotalVolume,
            buyTransactionAmount = tickInfoSet.totalMarketBuySt,
            sellTransactionAmount = tickInfoSet.totalMarketSellSt,
            upDownPrice = upDownPrice,
            upDownPercentage = upDownPercentage,
            upDownPointDateTime = upDownPointDateTime,
            histories = histories
        )
    }

    /**
     * 將資料進行合併
     *
     * 1. 如果兩筆資料都為empty，則回傳empty
     * 2. 如果合併後資料的時間範圍小於23小時，則用previous + current，否則只用current
     * 3. 同一分鐘只保留時間最新的一筆，並依時間排序
     *
     * @param previous 目前資料
     * @param current 由api取得的資料
     */
    private fun mergeHistories(
        previous: List<MarketHistory>,
        current: List<MarketHistory>
    ): List<MarketHistory> {
        if (previous.isEmpty() && current.isEmpty()) {
            return emptyList()
        }

        val timeInMillisCollection: MutableCollection<Long> = ArrayList()
        timeInMillisCollection.addAll(previous.map { it.timeInMillis })
        timeInMillisCollection.addAll(current.map { it.timeInMillis })

        // 裡面有多久的時間
        var min = 0L
        // min and max span both lists. toHours truncates, so a span of 22 h 59 min still counts as
        // under 23 and keeps previous, while a span of 23 h or more drops previous entirely.
        if (timeInMillisCollection.isNotEmpty()) {
            min = timeInMillisCollection.min()
        }
        var max = 0L
        if (timeInMillisCollection.isNotEmpty()) {
            max = timeInMillisCollection.max()
        }

        // 判斷是否為累積的時間
        val finalList = if (TimeUnit.MILLISECONDS.toHours(max - min) < 23) {
            previous + current
        } else {
            current
        }

        // Sorting newest first means the first entry seen for each Taiwan minute-of-day is the
        // latest one, so 09:00:10 and 09:00:50 collapse to 09:00:50. The key ignores the date, so
        // the same clock minute on different days also collapses.
        val minuteOfDays = HashSet<Int>()
        val newList = ArrayList<MarketHistory>()
        for (marketHistory in finalList.sortedByDescending { it.timeInMillis }) {
            val minuteOfDay =
                Calendar.getInstance().getTaiwanTime(marketHistory.timeInMillis).minuteOfDay
            if (minuteOfDays.add(minuteOfDay)) {
                newList.add(marketHistory)
            }
        }
        // Restores ascending time order after the newest-first deduplication.
        return newList.sortedBy { it.timeInMillis }
    }

    /**
     * 合併index歷史資料
     */
    private fun mergeIndexHistories(
        previous: IndexRealtimeData,
        current: IndexRealtimeData
    ): IndexRealtimeData {
        // Keeps every field of current and replaces only histories.
        return current.copy(
            histories = mergeHistories(
                previous = previous.histories,
                current = current.histories
            )
        )
    }

    override fun getIndexChannel(): Flowable<IndexRealtimeData> {
        // Index-loop cursor with the same lifecycle as fileNumber in getFuturesCalculationChannel.
        var marketNewTicksFileNumber = 0

        // Same polling loop as the futures channel. Replies without a TWA00 entry are filtered out
        // and lead to an immediate repeat, NotContinueException from selectTwaTick leads to the
        // 10 second wait, and any other error ends the Flowable with that error.
        return Single.fromCallable { marketNewTicksFileNumber }
            .flatMap { fileNumber ->
                fetchMarketNewTicks(fileNumber).map(::extractTickInfoSets)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .filter(::containsTwa)
            .map(::selectTwaTick)
            .doOnSuccess { tickInfoSet ->
                marketNewTicksFileNumber = tickInfoSet.statusCode ?: 0
            }
            .retryWhen { throwableFlowable ->
                throwableFlowable
                    .map { throwable ->
                        if (throwable is NotContinueException) throwable else throw throwable
                    }
                    .delay(10L, TimeUnit.SECONDS)
            }
            .repeat()
            .doOnSubscribe {
                // Each new subscription requests file 0 first.
                marketNewTicksFileNumber = 0
            }
            .map(::toIndexData)
            .scan { t1, t2 ->
                mergeIndexHistories(t1, t2)
            }
    }

    companion object

}
