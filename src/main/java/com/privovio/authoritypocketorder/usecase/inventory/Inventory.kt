/*
 * Holds one inventory position: its commodity, an optional cost and volume, and its market and
 * transaction kind, each with an Unknown fallback.
 */
package com.privovio.authoritypocketorder.usecase.inventory

import java.math.BigDecimal

data class Inventory(
    val commodityId: String,
    val cost:BigDecimal?,
    val volume: BigDecimal?,
    val marketType: MarketType,
    val transactionType: TransactionType
) {
    enum class MarketType {
        Tse, Otc, Emerging, Unknown
    }

    enum class TransactionType {
        CurrentStock, MarginTrade, ShortSale, Unknown
    }
}
