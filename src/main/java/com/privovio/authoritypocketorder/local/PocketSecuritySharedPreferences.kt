/*
 * Stores login-related values in an encrypted preferences file and exposes each one as a property
 * with a default. A getter reads the stored value, and a setter writes it straight away through
 * the androidx edit extension. The encrypted store is opened eagerly when the object is
 * constructed, so constructing it needs the keystore master key.
 */
package com.privovio.authoritypocketorder.local

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

/**
 * 用EncryptedSharedPreferences寫，較為安全
 */
internal class PocketSecuritySharedPreferences constructor(
    context: Context
) {

    internal companion object {
        const val PREF_NAME = "pocket_security_sp"

        const val KEY_PASSWORD = "password"
        const val KEY_ID_NUMBER = "id_card_number"
        const val KEY_LAST_LOGIN_TIMESTAMP = "last_login_timestamp"
        const val KEY_HAS_READ_STATEMENT = "has_read_statement"
    }

    /**
     * MasterKeys.getOrCreate reuses the existing AES-256-GCM keystore alias when there is one, so
     * values written in earlier sessions stay readable.
     */
    private val sharedPreferences: SharedPreferences = run {

        val mainKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

        // AES-SIV encrypts key names deterministically, so the same plain key always maps to the
        // same stored entry, while values are encrypted with AES-GCM.
        EncryptedSharedPreferences.create(
            PREF_NAME,
            mainKeyAlias,
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }

    /**
     * A missing entry reads as an empty string.
     */
    var password: String
        get() = sharedPreferences.getString(KEY_PASSWORD, "") ?: ""
        set(value) = sharedPreferences.edit {
            putString(KEY_PASSWORD, value)
        }

    var idNumber: String
        get() = sharedPreferences.getString(KEY_ID_NUMBER, "") ?: ""
        set(value) = sharedPreferences.edit {
            putString(KEY_ID_NUMBER, value)
        }

    /**
     * This reads 0 until a login time has been stored.
     */
    var lastLoginTimestamp: Long
        get() = sharedPreferences.getLong(KEY_LAST_LOGIN_TIMESTAMP, 0)
        set(value) = sharedPreferences.edit {
            putLong(KEY_LAST_LOGIN_TIMESTAMP, value)
        }

    var hasReadPlatformStatement: Boolean
        get() = sharedPreferences.getBoolean(KEY_HAS_READ_STATEMENT, false)
        set(value) = sharedPreferences.edit {
            putBoolean(KEY_HAS_READ_STATEMENT, value)
        }

    /**
     * This removes every entry in the encrypted file, so each property falls back to its default.
     */
    fun clear() {
        sharedPreferences.edit {
            clear()
        }
    }
}
