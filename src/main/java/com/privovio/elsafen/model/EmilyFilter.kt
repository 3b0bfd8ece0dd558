/*
 * The on/off state of each stock-list filter.
 */
package com.privovio.elsafen.model

/**
 * Every filter defaults to off, so EmilyFilter() is the state with no filter on. A change is made
 * with copy, and two states are equal when all their flags match.
 */
data class EmilyFilter(
    val isTrafficLightStockON: Boolean = false,
    val isUnderCheapPriceON: Boolean = false,
    val isUnderReasonablePriceON: Boolean = false,
    val isRemoveRichnessCycleON: Boolean = false,
    val isQualifiedON: Boolean = false,
    val isYieldRatioOver4ON: Boolean = false,
    val isProfitEveryYearON: Boolean = false,
    val isPaidDividendEveryYearON: Boolean = false,
    val isListingOver10YearsON: Boolean = false,
    val isMediumLargeStockON: Boolean = false
)
