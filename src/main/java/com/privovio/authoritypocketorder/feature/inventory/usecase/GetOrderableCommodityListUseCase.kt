/*
 * Turns the result of StockPropertyRepository.getData into the list of each entry's id. A failure
 * passes through unchanged, and an exception thrown while mapping becomes a failure via
 * mapCatching.
 */
package com.privovio.authoritypocketorder.feature.inventory.usecase

import com.privovio.bratelin.stockproperty.repository.StockPropertyRepository

/**
 * 取得可以預約交易的商品清單
 * @property stockPropertyRepository 商品庫存資料來源
 */
internal class GetOrderableCommodityListUseCase constructor(
    private val stockPropertyRepository: StockPropertyRepository
) {
    /**
     * @return Result<List<String>>
     * onSuccess 可以預約交易的商品id清單
     * onFailure 拍賣庫存異常
     */
    suspend operator fun invoke(): Result<List<String>> {
        return stockPropertyRepository.getData().mapCatching { data ->
            data.map { stock -> stock.id }
        }
    }
}
