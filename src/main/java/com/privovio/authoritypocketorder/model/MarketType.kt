/*
 * Classifies the market a security trades on, with Unknown as fallback.
 *
 * Converts the domain TwTradingMarket to MarketType one to one, Tse to Centralized and Otc to
 * OverTheCounter, while null yields MarketType.Unknown.
 */
package com.privovio.authoritypocketorder.model

import com.privovio.pocket_domain.tw.model.data.TwTradingMarket

enum class MarketType {
    // 集中
    Centralized,

    // 櫃買
    OverTheCounter,

    // 興櫃
    Emerging,
    Unknown
}

fun TwTradingMarket?.toMarketType(): MarketType {
    return when (this) {
        TwTradingMarket.Tse -> MarketType.Centralized
        TwTradingMarket.Otc -> MarketType.OverTheCounter
        TwTradingMarket.Emerging -> MarketType.Emerging
        null -> MarketType.Unknown
    }
}
