/*
 * Routes every LoginSharedPreferences property to one of two backing stores and keeps no state of
 * its own. The statement flag, ID number, timestamp and password are read from and written to
 * PocketSecuritySharedPreferences. The bio-lock and remember-account flags are read from and
 * written to PocketSharedPreferences.
 */
package com.privovio.authoritypocketorder.usecase.login

import com.privovio.authoritypocketorder.local.PocketSecuritySharedPreferences
import com.privovio.authoritypocketorder.local.PocketSharedPreferences

/**
 * [LoginSharedPreferences] 的實作。
 *
 * 從兩個 SharedPreferences 實例中取得資料：
 * - [PocketSecuritySharedPreferences]：安全性資訊（idNumber、password、hasReadStatement、lastLoginTimestamp）
 * - [PocketSharedPreferences]：一般偏好（isBioLockEnabled、isRememberPocketIdNumber）
 *
 * @see LoginSharedPreferences
 */
internal class LoginSharedPreferencesImpl(
    private val pocketPreferences: PocketSharedPreferences,
    private val securityPreferences: PocketSecuritySharedPreferences
) : LoginSharedPreferences {

    /**
     * The interface name hasReadStatement maps onto the store's hasReadPlatformStatement, and
     * values pass through unchanged in both directions.
     */
    override var hasReadStatement: Boolean
        get() = securityPreferences.hasReadPlatformStatement
        set(value) {
            securityPreferences.hasReadPlatformStatement = value
        }

    override var idNumber: String
        get() = securityPreferences.idNumber
        set(value) {
            securityPreferences.idNumber = value
        }

    override var lastLoginTimestamp: Long
        get() = securityPreferences.lastLoginTimestamp
        set(value) {
            securityPreferences.lastLoginTimestamp = value
        }

    override var password: String
        get() = securityPreferences.password
        set(value) {
            securityPreferences.password = value
        }

    /**
     * Unlike the four properties above, this flag and the next are read from and written to
     * pocketPreferences, not securityPreferences.
     */
    override var isBioLockEnabled: Boolean
        get() = pocketPreferences.isBioLockEnabled
        set(value) {
            pocketPreferences.isBioLockEnabled = value
        }

    override var isRememberPocketIdNumber: Boolean
        get() = pocketPreferences.isRememberPocketIdNumber
        set(value) {
            pocketPreferences.isRememberPocketIdNumber = value
        }
}
