/*
 * Keeps UI flags and the commodity search history in a plain app-private preferences file, mapping
 * each property to one key with its own default. Every property goes through small get/put helpers
 * that share one lazily opened SharedPreferences, so the file is opened on the first property
 * access or clear() call rather than at construction. Defaults differ by key: the day-trade notice
 * and disclaimer flags read true when absent, and the others read false or empty.
 */
package com.privovio.authoritypocketorder.local

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * 用原生SharedPreferences寫
 */
internal class PocketSharedPreferences(
    context: Context
) {
    companion object {
        const val PREF_NAME = "pocket_sp"
        const val KEY_SHOULD_SHOW_DAY_TRADE_NOTIFY = "shouldShowDayTradeNotify"
        const val KEY_COMMODITY_SEARCH_HISTORY = "commodity_search_history"
        const val KEY_IS_NEED_SIGN_DISCLAIMER = "isNeedSignDisclaimer"
        const val KEY_REMEMBER_POCKET_IDENTITY_CARD_NUMBER =
            "is_remember_pocket_identity_card_number"
        const val KEY_IS_BIO_LOCK_ENABLED = "is_bio_lock_enabled"
    }

    /**
     * 是否要顯示當沖注意事項
     */
    var shouldShowDayTradeNotify: Boolean
        get() = getBooleanPref(KEY_SHOULD_SHOW_DAY_TRADE_NOTIFY, true)
        set(value) = putBooleanPref(KEY_SHOULD_SHOW_DAY_TRADE_NOTIFY, value)

    /**
     * The whole history is held as one string value, and a null or missing entry reads as empty.
     */
    var commoditySearchHistory: String
        get() = getStringPref(KEY_COMMODITY_SEARCH_HISTORY, "") ?: ""
        set(value) = putStringPref(KEY_COMMODITY_SEARCH_HISTORY, value)

    var isNeedSignDisclaimer: Boolean
        get() = getBooleanPref(KEY_IS_NEED_SIGN_DISCLAIMER, true)
        set(value) = putBooleanPref(KEY_IS_NEED_SIGN_DISCLAIMER, value)

    /**
     * UI 用來記住上一次是否勾選到記住身分證號碼被選取了
     */
    var isRememberPocketIdNumber: Boolean
        get() = getBooleanPref(KEY_REMEMBER_POCKET_IDENTITY_CARD_NUMBER, false)
        set(value) = putBooleanPref(KEY_REMEMBER_POCKET_IDENTITY_CARD_NUMBER, value)

    /**
     * 生物鎖開關狀態
     */
    var isBioLockEnabled: Boolean
        get() = getBooleanPref(KEY_IS_BIO_LOCK_ENABLED, false)
        set(value) = putBooleanPref(KEY_IS_BIO_LOCK_ENABLED, value)

    /**
     * The file is opened from the application context in MODE_PRIVATE on first use, and that same
     * instance is reused afterwards.
     */
    private val sharedPreferencesLazy: Lazy<SharedPreferences> = lazy {
        context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * This wipes every key in this file, so each property reads its default again, for example
     * shouldShowDayTradeNotify becomes true.
     */
    fun clear() {
        sharedPreferencesLazy.value.edit {
            clear()
        }
    }

    private fun getBooleanPref(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferencesLazy.value.getBoolean(key, defaultValue)
    }

    /**
     * The return type is nullable because SharedPreferences.getString is declared nullable, and
     * the property getters turn null into an empty string.
     */
    private fun getStringPref(key: String, defaultValue: String): String? {
        return sharedPreferencesLazy.value.getString(key, defaultValue)
    }

    private fun putBooleanPref(key: String, value: Boolean) {
        // With commit = false the edit ends in apply(), so the in-memory value changes at once and
        // the disk write happens in the background.
        sharedPreferencesLazy.value.edit(commit = false) {
            putBoolean(key, value)
        }
    }

    private fun putStringPref(key: String, value: String) {
        sharedPreferencesLazy.value.edit(commit = false) {
            putString(key, value)
        }
    }
}
