/*
 * Holds one quote snapshot as nullable decimals. isValid tells whether the snapshot is complete
 * enough to use, and EMPTY is the all-null start value.
 */
package com.privovio.authoritypocketorder.feature.order.usecase

import java.math.BigDecimal

data class CommodityOverview(
    val price: BigDecimal?,
    val referencePrice: BigDecimal?,
    val upAndDown: BigDecimal?,
    val upAndDownPercentage: BigDecimal?,
    val limitUp: BigDecimal?,
    val limitDown: BigDecimal?,
    val tickVolume: BigDecimal?
) {
    /**
     * tickVolume is not checked, so an overview with no volume can still be valid.
     */
    val isValid: Boolean
        get() = price != null &&
                referencePrice != null &&
                upAndDown != null &&
                upAndDownPercentage != null &&
                limitUp != null &&
                limitDown != null

    companion object {
        /**
         * All fields are null here, so EMPTY.isValid is always false.
         */
        val EMPTY = CommodityOverview(
            price = null,
            referencePrice = null,
            upAndDown = null,
            upAndDownPercentage = null,
            limitUp = null,
            limitDown = null,
            tickVolume = null
        )
    }
}
