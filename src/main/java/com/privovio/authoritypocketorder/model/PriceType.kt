/*
 * Price conditions an order can carry, with Unknown standing for an absent domain price type.
 */
package com.privovio.authoritypocketorder.model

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
