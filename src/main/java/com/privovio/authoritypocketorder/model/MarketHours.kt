package com.privovio.authoritypocketorder.model

/**
 * 交易盤別
 */
enum class MarketHours(
	val order: Int
) {
	/**
	 * 一般交易時間
	 */
	Regular(2),

	/**
	 * 盤後交易時間
	 */
	PostMarket(1),

	/**
	 * 未知
	 */
	Unknown(0)
}
