/*
 * Lists four trade kinds, and their declaration order sets each ordinal and the order values()
 * returns.
 */
package com.privovio.authoritypocketorder.usecase.tradeoption

enum class TradeOption {
    /**
     * 買股
     */
    Stock,

    /**
     * 當沖
     */
    DayTrade,

    /**
     * 融資
     */
    MarginPurchase,

    /**
     * 券賣
     */
    ShortSell
}
