/*
 * Order lot size. The order field ranks BoardLot above OddLot and Unknown lowest.
 *
 * Scales share counts between odd-lot shares and board lots of 1000, and converts the domain unit
 * into TransactionUnit with display text. oddLotTo treats its receiver as shares, and boardLotTo
 * treats its receiver as lots. Unknown leaves the value unchanged in both.
 */
package com.privovio.authoritypocketorder.model

import android.content.Context
import androidx.annotation.StringRes
import com.privovio.authoritypocketorder.R
import com.privovio.pocket_domain.tw.model.data.TwTradingMarketUnit

enum class TransactionUnit(
	val order: Int
) {
	OddLot(1),
	BoardLot(2),

	Unknown(0),
}

/**
 * 交易股數數值，股的股數-->指定交易單位數值(默認零股)
 */
fun Long.oddLotTo(unit: TransactionUnit): Long {
	var amount = this
	when (unit) {
		TransactionUnit.OddLot,
		TransactionUnit.Unknown -> {
		}

		TransactionUnit.BoardLot -> {
			// Integer division truncates, so 2500 shares become 2 lots and 999 shares become 0.
			amount /= 1000
		}
	}
	return amount
}

/**
 * 交易股數數值，張數-->指定交易單位數值(默認整張)
 */
fun Long.boardLotTo(unit: TransactionUnit): Long {
	var amount = this
	when (unit) {
		TransactionUnit.BoardLot,
		TransactionUnit.Unknown -> {
		}

		TransactionUnit.OddLot -> {
			// For example, 3 lots become 3000 shares. Counts above Long.MAX_VALUE / 1000 wrap
			// around when multiplied.
			amount *= 1000
		}
	}
	return amount
}

/**
 * 轉換交易unit
 */
fun TwTradingMarketUnit?.toTransactionUnit(): TransactionUnit {
	return when (this) {
		TwTradingMarketUnit.BoardLot -> TransactionUnit.BoardLot
		TwTradingMarketUnit.OddLot -> TransactionUnit.OddLot
		null -> TransactionUnit.Unknown
	}
}

/**
 * 交易單位文字
 */
fun TransactionUnit.getUnitText(context: Context): String {
	return context.getString(this.getUnitTextId())
}

/**
 * 交易單位文字id
 */
@StringRes
fun TransactionUnit.getUnitTextId(): Int {
	// The when is exhaustive over TransactionUnit, so any new constant needs a string resource
	// here.
	return when (this) {
		TransactionUnit.BoardLot -> R.string.pocket_unit_board_lot_1000
		TransactionUnit.OddLot -> R.string.pocket_unit_board_lot_1
		TransactionUnit.Unknown -> R.string.pocket_unit_unknown
	}
}
