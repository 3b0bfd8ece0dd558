/*
 * Keeps a most-recent-first search history of commodities as one JSON string in
 * PocketSharedPreferences. getHistory decodes that string into SearchHistoryCommodity records and
 * maps their Int codes back to Commodity.MarketType. saveCommodity reads the list through
 * getHistory, puts the new commodity at the front, removes duplicates, caps the list and writes it
 * back. clearHistory stores an empty string. All three run on Dispatchers.IO.
 */
package com.privovio.authoritypocketorder.feature.search.usecase

import com.privovio.authoritypocketorder.local.PocketSharedPreferences
import com.privovio.authoritypocketorder.model.Commodity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SearchHistoryUseCaseImpl(
    private val preferences: PocketSharedPreferences,
    private val gson: Gson
) : SearchHistoryUseCase {

    override suspend fun getHistory(): List<Commodity> = withContext(Dispatchers.IO) {
        try {
            val histories = preferences.commoditySearchHistory
            // An empty string means no history, and it is what clearHistory and a failed decode
            // both store.
            if (histories.isEmpty()) {
                emptyList()
            } else {
                val type = object : TypeToken<List<SearchHistoryCommodity>>() {}.type
                val result = gson.fromJson<List<SearchHistoryCommodity>>(histories, type)
                // If Gson returns null, for example for a literal "null" string, this falls back
                // to an empty list. Codes missing from the table become Unknown.
                result?.map { Commodity(it.id, it.name, it.type.toMarketType()) } ?: emptyList()
            }
        } catch (e: Exception) {
            // Any decode failure, such as malformed JSON or the wrong shape, resets the stored
            // string. Later reads then start from empty instead of failing again.
            preferences.commoditySearchHistory = ""
            emptyList()
        }
    }

    override suspend fun saveCommodity(commodity: Commodity) = withContext(Dispatchers.IO) {
        // Building on getHistory means a corrupted store is already reset and treated as empty
        // before the new entry is added.
        val histories = getHistory()
        val newHistories = LinkedList(histories).apply { addFirst(commodity) }
        // distinctBy keeps the first entry for each id, so a re-saved commodity moves to the
        // front. For example, [A, B, C] plus B becomes [B, A, B, C], then [B, A, C]. take(20)
        // drops the oldest entries beyond twenty.
        val commoditiesInStorage = newHistories.distinctBy { it.id }
            .take(20)
            .map {
                SearchHistoryCommodity(
                    id = it.id,
                    name = it.name,
                    type = it.marketType.toMarketCode()
                )
            }
        val storage = gson.toJson(
            commoditiesInStorage,
            object : TypeToken<List<SearchHistoryCommodity>>() {}.type
        )
        preferences.commoditySearchHistory = storage
    }

    override suspend fun clearHistory() = withContext(Dispatchers.IO) {
        preferences.commoditySearchHistory = ""
    }

    /**
     * This must mirror toMarketCode so that every stored code reads back as the type it was
     * written from.
     */
    private fun Int.toMarketType(): Commodity.MarketType {
        return when (this) {
            SearchHistoryCommodity.TSE_STOCK -> Commodity.MarketType.Tse.Stock
            SearchHistoryCommodity.TSE_ETF -> Commodity.MarketType.Tse.Etf
            SearchHistoryCommodity.TSE_ETN -> Commodity.MarketType.Tse.Etn
            SearchHistoryCommodity.TSE_DEPOSITORY_RECEIPT -> Commodity.MarketType.Tse.DepositoryReceipt
            SearchHistoryCommodity.OTC_ETF -> Commodity.MarketType.Otc.Etf
            SearchHistoryCommodity.OTC_ETN -> Commodity.MarketType.Otc.Etn
            SearchHistoryCommodity.OTC_STOCK -> Commodity.MarketType.Otc.Stock
            SearchHistoryCommodity.EMERGING_STOCK -> Commodity.MarketType.Emerging.Stock
            SearchHistoryCommodity.TSE_WARRANT_CALL -> Commodity.MarketType.TseWarrant.Call
            SearchHistoryCommodity.TSE_WARRANT_PUT -> Commodity.MarketType.TseWarrant.Put
            SearchHistoryCommodity.OTC_WARRANT_CALL -> Commodity.MarketType.OtcWarrant.Call
            SearchHistoryCommodity.OTC_WARRANT_PUT -> Commodity.MarketType.OtcWarrant.Put
            else -> Commodity.MarketType.Unknown
        }
    }

    /**
     * The else branch covers Unknown and any unlisted type, stores -1 for them, and that code
     * reads back as Unknown.
     */
    private fun Commodity.MarketType.toMarketCode(): Int {
        return when (this) {
            Commodity.MarketType.Tse.Stock -> SearchHistoryCommodity.TSE_STOCK
            Commodity.MarketType.Tse.Etf -> SearchHistoryCommodity.TSE_ETF
            Commodity.MarketType.Tse.Etn -> SearchHistoryCommodity.TSE_ETN
            Commodity.MarketType.Tse.DepositoryReceipt -> SearchHistoryCommodity.TSE_DEPOSITORY_RECEIPT
            Commodity.MarketType.Otc.Stock -> SearchHistoryCommodity.OTC_STOCK
            Commodity.MarketType.Otc.Etf -> SearchHistoryCommodity.OTC_ETF
            Commodity.MarketType.Otc.Etn -> SearchHistoryCommodity.OTC_ETN
            Commodity.MarketType.Emerging.Stock -> SearchHistoryCommodity.EMERGING_STOCK
            Commodity.MarketType.TseWarrant.Call -> SearchHistoryCommodity.TSE_WARRANT_CALL
            Commodity.MarketType.TseWarrant.Put -> SearchHistoryCommodity.TSE_WARRANT_PUT
            Commodity.MarketType.OtcWarrant.Call -> SearchHistoryCommodity.OTC_WARRANT_CALL
            Commodity.MarketType.OtcWarrant.Put -> SearchHistoryCommodity.OTC_WARRANT_PUT
            else -> SearchHistoryCommodity.UNKNOWN
        }
    }
}
