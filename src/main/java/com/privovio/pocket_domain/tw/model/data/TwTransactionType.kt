/*
 * The TW trading account type of an order: cash, margin, short sale or a day trade.
 */
package com.privovio.pocket_domain.tw.model.data

enum class TwTransactionType { Money, MarginPurchase, ShortSale, CreditDayTrade, DayTrade }
