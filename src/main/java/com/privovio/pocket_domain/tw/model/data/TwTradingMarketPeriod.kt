/*
 * The TW trading session of an order: the regular session or after hours.
 */
package com.privovio.pocket_domain.tw.model.data

enum class TwTradingMarketPeriod { InMarket, AfterMarket }
