/*
 * Converts domain buy/sell values into TradeType, and turns a TradeType into its full name, brief
 * name and color for display. Name lookups first pick a string resource id and then ask the
 * Context for the text. Unknown falls back to R.string.empty for names and to emily_secondaryColor
 * for color.
 */
package com.privovio.authoritypocketorder.model

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.privovio.authoritypocketorder.R
import com.privovio.authoritypocketorder.extension.getCompatColor
import com.privovio.pocket_domain.tw.model.data.TwBuySellType

/**
 * 交易方向
 */
enum class TradeType(
	val order: Int
) {
	/**
	 * 買
	 */
	Buy(2),

	/**
	 * 賣
	 */
	Sell(1),

	/**
	 * 未知
	 */
	Unknown(0);

}

/**
 * 轉換buy sell type
 */
fun TwBuySellType?.toTradeType(): TradeType {
	return when (this) {
		TwBuySellType.Buy -> TradeType.Buy
		TwBuySellType.Sell -> TradeType.Sell
		null -> TradeType.Unknown
	}
}

/**
 * 交易buy sell type，文字
 */
fun TradeType.getTypeName(context: Context): String {
	return context.getString(this.getTypeNameId())
}

/**
 * 交易buy sell type，文字id
 */
@StringRes
fun TradeType.getTypeNameId(): Int {
	// getTypeName depends on this id. Any TradeType other than Buy and Sell, which is only
	// Unknown, gets R.string.empty.
	return when (this@getTypeNameId) {
		TradeType.Buy -> R.string.pocket_buy_in
		TradeType.Sell -> R.string.pocket_sell_out
		else -> R.string.empty
	}
}

/**
 * 交易buy sell type，字母的文字
 */
fun TradeType.getBriefName(context: Context): String {
	// The id is chosen inline here instead of through a separate id function, then resolved by
	// context.getString in the let.
	return when (this) {
		TradeType.Buy -> R.string.pocket_brief_buy_in
		TradeType.Sell -> R.string.pocket_brief_sell_out
		else -> R.string.empty
	}.let { context.getString(it) }
}

/**
 * 交易buy sell type，對應的顏色
 */
@ColorInt
fun TradeType.getColor(context: Context): Int {
	val colorId = when (this) {
		TradeType.Buy -> R.color.emily_bullColor
		TradeType.Sell -> R.color.emily_bearColor
		else -> R.color.emily_secondaryColor
	}
	// Returns the value getCompatColor gives for the chosen resource id, not the id itself, as
	// @ColorInt declares.
	return context.getCompatColor(colorId)
}
