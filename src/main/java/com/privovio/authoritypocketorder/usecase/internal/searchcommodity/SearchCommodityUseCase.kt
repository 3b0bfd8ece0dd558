/*
 * Declares suspendable commodity lookups: exact lookup by one code or by a batch of codes, each
 * returning TaggedCommodity entries, and keyword search limited to chosen market types
 * that returns Commodity. Every call reports its outcome through Result.
 */
package com.privovio.authoritypocketorder.usecase.internal.searchcommodity

import com.privovio.authoritypocketorder.model.Commodity
import com.privovio.bratelin.rennefen.usecase.TaggedCommodity
import kotlin.Result

/**
 * Marked internal, so only code in the same module can use or implement this contract.
 */
internal interface SearchCommodityUseCase {

    /**
     * 由商品代碼精準搜尋，回傳有包標籤的商品
     *
     * @return [Result<List<TaggedCommodity>>]
     */
    suspend fun exactSearch(commodityId: String): Result<List<TaggedCommodity>>

    /**
     * 批次由商品代碼精準搜尋，回傳多個有包標籤的商品
     *
     * @return [Result<List<TaggedCommodity>>]
     */
    suspend fun exactSearch(commodityIds: List<String>): Result<List<TaggedCommodity>>

    /**
     * 依據關鍵字搜尋股票
     *
     * @param key 關鍵字
     * @param marketTypes 要搜尋的市場
     */
    suspend fun searchFromCMoneyRemote(
        key: String,
        marketTypes: List<Commodity.MarketType>
    ): Result<List<Commodity>>
}
