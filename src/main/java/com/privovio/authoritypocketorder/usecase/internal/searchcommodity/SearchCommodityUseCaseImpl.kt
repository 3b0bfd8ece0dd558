/*
 * Searches commodities in two ways: exact id lookups against the full list from
 * TaggedCommodityUseCase, and keyword searches sent to CustomGroup2Web. For a remote search,
 * each local market type is expanded into the remote types it covers, and each returned stock is
 * mapped back, so several remote ETF or ETN kinds collapse into one local kind. Exact lookups run
 * on Dispatchers.Default and return any failure from getAllCommodities inside the Result. No state
 * is kept between calls.
 */
package com.privovio.authoritypocketorder.usecase.internal.searchcommodity

import com.privovio.authoritypocketorder.model.Commodity
import com.privovio.backend2.base.model.request.Language
import com.privovio.backend2.customgroup2.service.CustomGroup2Web
import com.privovio.backend2.customgroup2.service.api.data.MarketTypeV2
import com.privovio.backend2.customgroup2.service.api.data.StockV2
import com.privovio.bratelin.rennefen.usecase.TaggedCommodity
import com.privovio.bratelin.rennefen.usecase.TaggedCommodityUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SearchCommodityUseCaseImpl(
    private val customGroup2Web: CustomGroup2Web,
    private val taggedCommodityUseCase: TaggedCommodityUseCase
) : SearchCommodityUseCase {
    /**
     * Expands one local type into the remote types it covers: Tse.Etf becomes seven Tse ETF
     * variants, Otc.Etf two, and Unknown adds nothing. Keep this in step with toMarketType so that
     * a searched type comes back as the same local type.
     */
    private fun Commodity.MarketType.toRemoteMarketTypes(): List<MarketTypeV2> = when (this) {
        Commodity.MarketType.Tse.DepositoryReceipt -> listOf(MarketTypeV2.Tse.DepositoryReceipt)
        Commodity.MarketType.Tse.Etf -> listOf(
            MarketTypeV2.Tse.DomesticAndForeignIndexStockEtf,
            MarketTypeV2.Tse.AddOnIndexStockEtf,
            MarketTypeV2.Tse.LeveragedIndexStockEtf,
            MarketTypeV2.Tse.InverseIndexStockEtf,
            MarketTypeV2.Tse.FuturesIndexStockEtf,
            MarketTypeV2.Tse.BondIndexStockEtf,
            MarketTypeV2.Tse.AddOnBondIndexEtf
        )
        Commodity.MarketType.Tse.Etn -> listOf(
            MarketTypeV2.Tse.DomesticEtn,
            MarketTypeV2.Tse.ForeignEtn,
            MarketTypeV2.Tse.LeveragedAndInverseComponentsEtn
        )
        Commodity.MarketType.Tse.Stock -> listOf(MarketTypeV2.Tse.Stock)
        Commodity.MarketType.Otc.Etf -> listOf(
            MarketTypeV2.Otc.DomesticAndForeignIndexStockEtf,
            MarketTypeV2.Otc.BondIndexStockEtf
        )
        Commodity.MarketType.Otc.Etn -> listOf(
            MarketTypeV2.Otc.DomesticEtn,
            MarketTypeV2.Otc.ForeignEtn,
            MarketTypeV2.Otc.LeveragedAndInverseComponentsEtn
        )
        Commodity.MarketType.Otc.Stock -> listOf(MarketTypeV2.Otc.Stock)
        Commodity.MarketType.Emerging.Stock -> listOf(MarketTypeV2.Emerging.Stock)
        Commodity.MarketType.TseWarrant.Call -> listOf(MarketTypeV2.TseWarrant.Call)
        Commodity.MarketType.OtcWarrant.Call -> listOf(MarketTypeV2.OtcWarrant.Call)
        Commodity.MarketType.TseWarrant.Put -> listOf(MarketTypeV2.TseWarrant.Put)
        Commodity.MarketType.OtcWarrant.Put -> listOf(MarketTypeV2.OtcWarrant.Put)
        Commodity.MarketType.Unknown -> emptyList()
    }

    /**
     * This is only called for results with a non-null id, so orEmpty here mostly guards name. A
     * missing market type becomes Unknown.
     */
    private fun StockV2.toCommodity(): Commodity = Commodity(
        id = id.orEmpty(),
        name = name.orEmpty(),
        marketType = marketType?.toMarketType() ?: Commodity.MarketType.Unknown
    )

    /**
     * Reverses toRemoteMarketTypes; for example, Tse.LeveragedIndexStockEtf returns Tse.Etf. Any
     * remote type not listed falls to Unknown instead of failing.
     */
    private fun MarketTypeV2.toMarketType(): Commodity.MarketType = when (this) {
        MarketTypeV2.Tse.DomesticAndForeignIndexStockEtf,
        MarketTypeV2.Tse.AddOnIndexStockEtf,
        MarketTypeV2.Tse.LeveragedIndexStockEtf,
        MarketTypeV2.Tse.InverseIndexStockEtf,
        MarketTypeV2.Tse.FuturesIndexStockEtf,
        MarketTypeV2.Tse.BondIndexStockEtf,
        MarketTypeV2.Tse.AddOnBondIndexEtf -> Commodity.MarketType.Tse.Etf
        MarketTypeV2.Tse.DomesticEtn,
        MarketTypeV2.Tse.ForeignEtn,
        MarketTypeV2.Tse.LeveragedAndInverseComponentsEtn -> Commodity.MarketType.Tse.Etn
        MarketTypeV2.Tse.Stock -> Commodity.MarketType.Tse.Stock
        MarketTypeV2.Tse.DepositoryReceipt -> Commodity.MarketType.Tse.DepositoryReceipt
        MarketTypeV2.Otc.DomesticAndForeignIndexStockEtf,
        MarketTypeV2.Otc.BondIndexStockEtf -> Commodity.MarketType.Otc.Etf
        MarketTypeV2.Otc.DomesticEtn,
        MarketTypeV2.Otc.ForeignEtn,
        MarketTypeV2.Otc.LeveragedAndInverseComponentsEtn -> Commodity.MarketType.Otc.Etn
        MarketTypeV2.Otc.Stock -> Commodity.MarketType.Otc.Stock
        MarketTypeV2.Emerging.Stock -> Commodity.MarketType.Emerging.Stock
        MarketTypeV2.TseWarrant.Call -> Commodity.MarketType.TseWarrant.Call
        MarketTypeV2.TseWarrant.Put -> Commodity.MarketType.TseWarrant.Put
        MarketTypeV2.OtcWarrant.Call -> Commodity.MarketType.OtcWarrant.Call
        MarketTypeV2.OtcWarrant.Put -> Commodity.MarketType.OtcWarrant.Put
        else -> Commodity.MarketType.Unknown
    }

    /**
     * Returns every commodity whose id equals key exactly, or an empty list when none match. It
     * scans the whole list linearly.
     */
    override suspend fun exactSearch(key: String): Result<List<TaggedCommodity>> {
        return withContext(Dispatchers.Default) {
            // An exception thrown while filtering becomes a failed Result, and a failure from
            // getAllCommodities passes through unchanged.
            taggedCommodityUseCase.getAllCommodities().mapCatching { commodities ->
                commodities.filter {
                    it.id == key
                }
            }
        }
    }

    override suspend fun searchFromCMoneyRemote(
        key: String,
        marketTypes: List<Commodity.MarketType>
    ): Result<List<Commodity>> {
        // distinct keeps each remote type once, so passing Tse.Etf twice still sends seven types,
        // not fourteen.
        val remoteMarketTypes = marketTypes.flatMap {
            it.toRemoteMarketTypes()
        }.distinct()
        val language = Language.zhTw()

        return customGroup2Web.searchStocksByMarketTypesV2(
            key,
            language,
            remoteMarketTypes
        ).map { searchResult ->
            searchResult.mapNotNull { result ->
                if (result.id != null) {
                    // Stocks without an id are dropped, so the list can be shorter than what the
                    // server returned. On a failed web call, map passes the failure on untouched.
                    result.toCommodity()
                } else {
                    null
                }
            }
        }
    }

    /**
     * Results follow the order of ids, and a repeated id gives a repeated entry.
     */
    override suspend fun exactSearch(ids: List<String>): Result<List<TaggedCommodity>> {
        return withContext(Dispatchers.Default) {
            taggedCommodityUseCase.getAllCommodities().mapCatching { commodities ->
                ids.mapNotNull { id ->
                    // Binary search by id; expects the commodities to be sorted by id.
                    val index = commodities.binarySearchBy(id) { it.id }
                    // For an id that is not found, binarySearchBy returns a negative insertion
                    // index, so getOrNull gives null and mapNotNull drops it. For example, ids [a,
                    // z] where only a exists returns one item.
                    commodities.getOrNull(index)
                }
            }
        }
    }
}
