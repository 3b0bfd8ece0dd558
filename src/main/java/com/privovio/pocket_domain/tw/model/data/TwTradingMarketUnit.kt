/*
 * The TW trading unit of an order: board lots or odd lots.
 */
package com.privovio.pocket_domain.tw.model.data

enum class TwTradingMarketUnit { BoardLot, OddLot }
