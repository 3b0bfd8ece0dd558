/*
 * Reads and clears the stored need-to-sign disclaimer flag through PocketSharedPreferences; no
 * method here sets the flag back to needed.
 */
package com.privovio.authoritypocketorder.feature.disclaimer.usecase

import com.privovio.authoritypocketorder.local.PocketSharedPreferences

/**
 * 處理聲明相關UseCase
 * @property sharedPreferences app shared preference
 */
internal class DisclaimerUseCase(private val sharedPreferences: PocketSharedPreferences) {
    /**
     * 是否需顯示簽署提橫
     * @return true需要，false不需要
     */
    fun isNeedSignDisclaimer() = sharedPreferences.isNeedSignDisclaimer

    /**
     * 簽署提橫
     */
    fun signDisclaimer() {
        // Storing false is what marks the disclaimer as signed for later isNeedSignDisclaimer
        // checks.
        sharedPreferences.isNeedSignDisclaimer = false
    }
}
