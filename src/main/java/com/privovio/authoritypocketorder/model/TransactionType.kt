package com.privovio.authoritypocketorder.model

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
