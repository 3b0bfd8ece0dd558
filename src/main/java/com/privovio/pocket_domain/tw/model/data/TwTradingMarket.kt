/*
 * The TW market a commodity trades on: TSE, OTC or emerging.
 */
package com.privovio.pocket_domain.tw.model.data

enum class TwTradingMarket { Tse, Otc, Emerging }
