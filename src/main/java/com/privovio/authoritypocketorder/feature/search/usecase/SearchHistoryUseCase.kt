package com.privovio.authoritypocketorder.feature.search.usecase

import com.privovio.authoritypocketorder.model.Commodity

/**
 * 查詢商品記錄 use case
 *
 */
interface SearchHistoryUseCase {

    /**
     * 取得查詢記錄
     *
     * @return 查詢的商品
     */
    suspend fun getHistory(): List<Commodity>

    /**
     * 儲存商品
     *
     * @param commodity 儲存的商品
     */
    suspend fun saveCommodity(commodity: Commodity)

    /**
     * 清除查詢記錄
     */
    suspend fun clearHistory()
}
