/*
 * One commodity's history of price changes: its id and name and the values by date.
 */
package com.privovio.authoritypocketorder.usecase.dtno

import java.util.Date

data class HistoryPriceChange(
    val stockId: String?,
    val stockName: String?,
    val dateList: List<Date>?,
    val valueList: List<Double>?
)
