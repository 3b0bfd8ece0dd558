/*
 * Order lot size. The order field ranks BoardLot above OddLot and Unknown lowest.
 */
package com.privovio.authoritypocketorder.model

enum class TransactionUnit(
	val order: Int
) {
	OddLot(1),
	BoardLot(2),

	Unknown(0),
}
