/*
 * The side of a TW order: buy or sell.
 */
package com.privovio.pocket_domain.tw.model.data

enum class TwBuySellType { Buy, Sell }
