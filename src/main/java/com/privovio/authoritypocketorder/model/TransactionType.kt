/*
 * Converts between the domain TwTransactionType and the local TransactionType and supplies display
 * names. The conversion back to the domain loses detail: agent variants collapse onto their base
 * type, and All and Unknown have no domain counterpart. A round trip is therefore not always the
 * identity. For example, AgentMarginTrade becomes MarginPurchase and then comes back as
 * MarginTrade.
 */
package com.privovio.authoritypocketorder.model

import android.content.Context
import androidx.annotation.StringRes
import com.privovio.authoritypocketorder.R
import com.privovio.pocket_domain.tw.model.data.TwTransactionType

/**
 * 交易類型
 */
enum class TransactionType(
	val order: Int
) {
	/**
	 * 未知
	 */
	Unknown(0),

	/**
	 * 融券
	 */
	ShortSale(1),

	/**
	 * 代券
	 */
	AgentShortSale(2),

	/**
	 * 融資
	 */
	MarginTrade(3),

	/**
	 * 代資
	 */
	AgentMarginTrade(4),

	/**
	 * 現股當沖
	 */
	CurrentStockDayTrade(5),

	/**
	 * 信用當沖
	 */
	CreditDayTrade(6),

	/**
	 * 現股
	 */
	CurrentStock(7),

	/**
	 * 全部
	 */
	All(Int.MAX_VALUE)

}

/**
 * 轉換交易type
 */
fun TwTransactionType?.toTransactionType(): TransactionType {
	// The inbound mapping never yields AgentShortSale, AgentMarginTrade or All, and null gives
	// Unknown.
	return when (this) {
		TwTransactionType.Money -> TransactionType.CurrentStock
		TwTransactionType.MarginPurchase -> TransactionType.MarginTrade
		TwTransactionType.ShortSale -> TransactionType.ShortSale
		TwTransactionType.CreditDayTrade -> TransactionType.CreditDayTrade
		TwTransactionType.DayTrade -> TransactionType.CurrentStockDayTrade
		null -> TransactionType.Unknown
	}
}

/**
 * 轉換交易type
 */
fun TransactionType.toTransactionType(): TwTransactionType? {
	return when (this) {
		TransactionType.CurrentStock -> TwTransactionType.Money
		// Agent variants share the domain type of their base here, so the agent distinction is
		// lost.
		TransactionType.MarginTrade,
		TransactionType.AgentMarginTrade -> TwTransactionType.MarginPurchase
		TransactionType.ShortSale,
		TransactionType.AgentShortSale -> TwTransactionType.ShortSale
		TransactionType.CreditDayTrade -> TwTransactionType.CreditDayTrade
		TransactionType.CurrentStockDayTrade -> TwTransactionType.DayTrade

		// Callers must handle null, because All and Unknown map to no single domain type.
		TransactionType.All,
		TransactionType.Unknown -> null
	}
}

/**
 * 交易type，文字
 */
fun TransactionType.getTypeName(context: Context): String {
	return context.getString(this.getTypeNameId())
}

/**
 * 交易type，文字id
 */
@StringRes
fun TransactionType.getTypeNameId(): Int {
	return when (this@getTypeNameId) {
		TransactionType.CurrentStock -> R.string.pocket_current_stock
		TransactionType.MarginTrade,
		TransactionType.AgentMarginTrade -> R.string.pocket_margin_trade

		TransactionType.ShortSale,
		TransactionType.AgentShortSale -> R.string.pocket_short_sale

		// All and Unknown fall to the else branch and get R.string.empty.
		TransactionType.CurrentStockDayTrade -> R.string.pocket_current_stock_day_trade_abbreviation
		TransactionType.CreditDayTrade -> R.string.pocket_credit_day_trade
		else -> R.string.empty
	}
}
