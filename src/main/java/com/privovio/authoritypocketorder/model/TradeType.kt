package com.privovio.authoritypocketorder.model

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
