package com.privovio.elsafen.data.repository.market

/**
 * 市場歷史
 *
 * @property closePrice 收盤價
 * @property volume 成交量
 * @property timeInMillis 時間
 */
data class MarketHistory(
    val closePrice: Double?,
    val volume: Long?,
    val timeInMillis: Long
)
