/*
 * Tells whether the novice guide is reached for the first time: the first answer is true and is
 * remembered in the preferences, so every later answer is false.
 */
package com.privovio.productionline.template.model.usecase.cyralix

import android.content.SharedPreferences

class NoviceGuideUseCase(private val preferences: SharedPreferences) {

    suspend fun isStatusFirstGetValue(): Boolean {
        val isFirst = !preferences.getBoolean(KEY_GOT, false)
        if (isFirst) preferences.edit().putBoolean(KEY_GOT, true).apply()
        return isFirst
    }

    private companion object {
        const val KEY_GOT = "cyralix_status_got"
    }
}
