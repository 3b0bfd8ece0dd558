/*
 * Converts the domain TwTradingMarket to MarketType one to one, Tse to Centralized and Otc to
 * OverTheCounter, while null yields MarketType.Unknown.
 */
@file:JvmName("MarketTypeKt")

package com.privovio.authoritypocketorder.model

import com.privovio.pocket_domain.tw.model.data.TwTradingMarket

fun TwTradingMarket?.toMarketType(): MarketType {
    return when (this) {
        TwTradingMarket.Tse -> MarketType.Centralized
        TwTradingMarket.Otc -> MarketType.OverTheCounter
        TwTradingMarket.Emerging -> MarketType.Emerging
        null -> MarketType.Unknown
    }
}
