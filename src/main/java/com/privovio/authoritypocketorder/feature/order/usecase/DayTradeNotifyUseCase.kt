/*
 * Reads and writes the day-trade notice flag. Both methods go straight to the same preference
 * property, with no caching.
 */
package com.privovio.authoritypocketorder.feature.order.usecase

import com.privovio.authoritypocketorder.local.PocketSharedPreferences

internal class DayTradeNotifyUseCase(
    private val preferences: PocketSharedPreferences
) {

    fun isShow(): Boolean {
        return preferences.shouldShowDayTradeNotify
    }
    fun setShow(isShow: Boolean) {
        preferences.shouldShowDayTradeNotify = isShow
    }
}
