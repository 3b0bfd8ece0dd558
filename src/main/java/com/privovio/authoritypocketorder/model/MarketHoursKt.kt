/*
 * Maps the domain trading period onto MarketHours, and a null period becomes MarketHours.Unknown,
 * so callers always get a non-null value.
 */
@file:JvmName("MarketHoursKt")

package com.privovio.authoritypocketorder.model

import com.privovio.pocket_domain.tw.model.data.TwTradingMarketPeriod

fun TwTradingMarketPeriod?.toMarketHours(): MarketHours {
	return when (this) {
		TwTradingMarketPeriod.InMarket -> MarketHours.Regular
		TwTradingMarketPeriod.AfterMarket -> MarketHours.PostMarket
		null -> MarketHours.Unknown
	}
}
