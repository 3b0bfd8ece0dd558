/*
 * Tells whether the filter is used for the first time: null until asked, then true once (the answer
 * is remembered in the preferences) and false ever after.
 */
package com.privovio.productionline.template.templatev2

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class FilterGuideViewModel(private val preferences: SharedPreferences) : ViewModel() {

    private val isFirstTime = MutableStateFlow<Boolean?>(null)
    val isFirstTimeUseFilter: Flow<Boolean?> = isFirstTime

    fun getIsFirstTimePage() {
        val isFirst = !preferences.getBoolean(KEY_USED, false)
        if (isFirst) preferences.edit().putBoolean(KEY_USED, true).apply()
        isFirstTime.value = isFirst
    }

    private companion object {
        const val KEY_USED = "filter_first_used"
    }
}
