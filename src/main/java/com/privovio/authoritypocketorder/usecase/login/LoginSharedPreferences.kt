package com.privovio.authoritypocketorder.usecase.login

/**
 * 登入相關的 SharedPreferences 介面，包含安全性資訊及一般偏好資訊的存取。
 *
 * 包含：
 * - [isBioLockEnabled]：生物識別鎖狀態
 * - [isRememberPocketIdNumber]：記住帳號偏好
 * - [hasReadStatement]：平台聲明已讀狀態
 * - [idNumber]：身分證字號
 * - [lastLoginTimestamp]：最後登入時間戳
 * - [password]：密碼
 *
 * @see LoginSharedPreferencesImpl
 */
interface LoginSharedPreferences {
    /**
     * 平台聲明是否已讀。
     */
    var hasReadStatement: Boolean

    /**
     * 最後登入的身分證字號。
     */
    var idNumber: String

    /**
     * 最後登入的時間戳。
     */
    var lastLoginTimestamp: Long

    /**
     * 密碼。
     */
    var password: String

    /**
     * 生物識別鎖是否已啟用。
     */
    var isBioLockEnabled: Boolean

    /**
     * 是否記住寶盒帳號.
     * true: 記住寶盒帳號, false: 不記住.
     */
    var isRememberPocketIdNumber: Boolean
}
