/*
 * A stock's valuation settings: which valuation methods are switched on and the margin-of-safety
 * discount.
 */
package com.privovio.elsafen.model

data class ValuationMethodSetting(
    val stockId: String,
    var marginOfSafetyDiscount: Int = 0,
    val isSwitchOfDividendNowOn: Boolean = false,
    val isSwitchOfDividend10YearsOn: Boolean = false,
    val isSwitchOfPricePastYearsOn: Boolean = false,
    val isSwitchOfPEROn: Boolean = false,
    val isSwitchOfPBROn: Boolean = false,
    val isSwitchOfPEGROn: Boolean = false
)
