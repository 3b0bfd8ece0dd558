/*
 * Maps the domain trading period onto MarketHours, and a null period becomes MarketHours.Unknown,
 * so callers always get a non-null value.
 */
package com.privovio.authoritypocketorder.model

import com.privovio.pocket_domain.tw.model.data.TwTradingMarketPeriod

/**
 * 交易盤別
 */
enum class MarketHours(
	val order: Int
) {
	/**
	 * 一般交易時間
	 */
	Regular(2),

	/**
	 * 盤後交易時間
	 */
	PostMarket(1),

	/**
	 * 未知
	 */
	Unknown(0)
}

fun TwTradingMarketPeriod?.toMarketHours(): MarketHours {
	return when (this) {
		TwTradingMarketPeriod.InMarket -> MarketHours.Regular
		TwTradingMarketPeriod.AfterMarket -> MarketHours.PostMarket
		null -> MarketHours.Unknown
	}
}
