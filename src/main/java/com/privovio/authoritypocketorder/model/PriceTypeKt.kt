/*
 * Translates the domain TwPriceType into the local PriceType. The when covers every TwPriceType
 * constant plus null without an else branch, so null maps to Unknown.
 */
@file:JvmName("PriceTypeKt")

package com.privovio.authoritypocketorder.model

import com.privovio.pocket_domain.tw.model.data.TwPriceType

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
