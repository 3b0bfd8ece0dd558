/*
 * Price conditions an order can carry, with Unknown standing for an absent domain price type.
 *
 * Translates the domain TwPriceType into the local PriceType. The when covers every TwPriceType
 * constant plus null without an else branch, so null maps to Unknown.
 */
package com.privovio.authoritypocketorder.model

import com.privovio.pocket_domain.tw.model.data.TwPriceType

enum class PriceType {
    /**
     * 限價
     */
    LimitPrice,

    /**
     * 平盤成交
     */
    Unchanged,

    /**
     * 漲停成交
     */
    LimitUp,

    /**
     * 跌停成交
     */
    LimitDown,

    /**
     * 市價
     */
    Market,
    Unknown
}

/**
 * 轉換交易price type
 */
fun TwPriceType?.toPriceType(): PriceType {
    return when (this) {
        TwPriceType.Limit -> PriceType.LimitPrice
        TwPriceType.LimitUp -> PriceType.LimitUp
        TwPriceType.LimitDown -> PriceType.LimitDown
        TwPriceType.Unchanged -> PriceType.Unchanged
        TwPriceType.Market -> PriceType.Market
        null -> PriceType.Unknown
    }
}
