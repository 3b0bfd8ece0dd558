/*
 * Fetches the history price change table through RealTimeAfterMarketWeb on the IO dispatcher and
 * turns each data row into a HistoryPriceChange of id, name, dates and values. Before each fetch,
 * resetCacheIfNewDay empties cachedDtnoList when today's day of year differs from the one captured
 * at construction. A non-empty cachedDtnoList is returned without any call. Parsing runs inside
 * mapCatching, so any exception thrown while mapping becomes a failed Result.
 */
package com.privovio.authoritypocketorder.repository

import com.privovio.authoritypocketorder.usecase.dtno.DtNo
import com.privovio.authoritypocketorder.usecase.dtno.HistoryPriceChange
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class DtnoRepositoryImpl(
    private val realTimeAfterMarketWeb: RealTimeAfterMarketWeb,
    private val ioDispatchers: CoroutineDispatcher = Dispatchers.IO,
) : DtnoRepository {

    /**
     * Set once at construction and never moved, so it marks the day this repository was created,
     * not the day of the last fetch.
     */
    private val calendar: Calendar =
        Calendar.getInstance(Locale.TAIWAN) // 建立一個Calendar instance 可獲取當前日期
    private var cachedDtnoList: List<HistoryPriceChange> = emptyList() // 暫存 api 取回的資料
    private val dateFormat = SimpleDateFormat("yyyyMMdd ") // 轉換 String to Data 的 format

    /**
     * 每天要把 cached 清空，目前暫定第二天的第一個打 api 的人會負責清空 cached
     */
    private fun resetCacheIfNewDay() {
        val newDay = Calendar.getInstance(Locale.TAIWAN)
        val current = newDay.get(Calendar.DAY_OF_YEAR)
        val begin = calendar.get(Calendar.DAY_OF_YEAR)
        // compareTo yields -1, 0 or 1, so this is true whenever the two days differ, for example
        // 151 against 150.
        val isNewDay = abs(current.compareTo(begin)) >= 1
        if (isNewDay) {
            cachedDtnoList = emptyList()
        }
    }

    override suspend fun getHistoryPriceChangeList(): Result<List<HistoryPriceChange>> =
        withContext(ioDispatchers) {
            resetCacheIfNewDay()
            if (cachedDtnoList.isNotEmpty()) {
                return@withContext Result.success(cachedDtnoList)
            }
            val dtno = DtNo.HISTORY_PRICE_CHANGE
            realTimeAfterMarketWeb.getDtno(
                dtno.dtnoNumber,
                dtno.getDtnoParam(),
                "",
                "",
                0L
            ).mapCatching { response ->
                response.data?.map {
                    val stockId = it?.getOrNull(0)
                    val stockName = it?.getOrNull(1)
                    // Skips the first two title entries, matching the id and name cells, so 5
                    // titles give 3 dates; a row or title shorter than 2 throws and becomes a
                    // failure.
                    val dateList = response.title?.takeLast(response.title?.let { title -> title.size - 2 } ?: 0)?.map {
                        dateFormat.parse(it) ?: Date()
                    }
                    // Each cell that is not a number becomes 0.0, so ["2330", "A", "1.5", "x"]
                    // gives [1.5, 0.0].
                    val valueList = it?.takeLast(it.size - 2)?.map { it.toDoubleOrNull() ?: 0.0 }
                    HistoryPriceChange(
                        stockId,
                        stockName,
                        dateList,
                        valueList
                    )
                } ?: emptyList()
            }
        }
}
