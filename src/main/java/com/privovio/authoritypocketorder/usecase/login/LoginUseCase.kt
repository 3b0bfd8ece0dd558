/*
 * Wraps the domain login use cases behind a suspend API and exposes the stored login preferences
 * as pass-through properties. login checks the password locally first, then fetches an FCM token,
 * then calls the identity-card login. Every failure, local or remote, comes back as a failed
 * Result rather than being thrown. isLoggedIn looks only at the first status emitted by the
 * updated-status flow. The properties delegate straight to LoginSharedPreferences and keep no
 * copy, so each read reflects the latest write.
 */
package com.privovio.authoritypocketorder.usecase.login

import com.privovio.pocket_domain.common.model.data.PocketLoginStatus
import com.privovio.pocket_domain.tw.usecase.connectstatus.TwGetUpdatedLoginStatusUseCase
import com.privovio.pocket_domain.tw.usecase.login.TwIdentityCardLoginUseCase
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

/**
 * 登入 UseCase，封裝登入業務邏輯。
 *
 * 包含密碼格式驗證、FCM Token 取得，以及身分證字號登入流程。
 *
 * 同時提供密碼格式驗證功能，規則為 8-16 碼英數字。
 *
 * @see LoginSharedPreferences
 * @see TwGetUpdatedLoginStatusUseCase
 * @see TwIdentityCardLoginUseCase
 */
class LoginUseCase(
    private val identityLoginUseCase: TwIdentityCardLoginUseCase,
    private val getUpdatedLoginStatusUseCase: TwGetUpdatedLoginStatusUseCase,
    private val sharedPreferences: LoginSharedPreferences,
    private val firebaseMessage: FirebaseMessaging
) {

    /**
     * 檢查目前是否已登入。
     *
     * @return 已登入回傳 `true`，未登入回傳 `false`。
     */
    suspend fun isLoggedIn(): Boolean {
        // first() suspends until the flow emits once and then stops collecting. Any emitted status
        // other than PocketLoginStatus.Login yields false.
        return getUpdatedLoginStatusUseCase().first() == PocketLoginStatus.Login
    }

    /**
     * 嘗試使用身分證字號與密碼登入。
     *
     * 執行流程：
     * 1. 驗證密碼格式（8-16 碼英數字），格式錯誤回傳 [PasswordFormatException]
     * 2. 取得 FCM Token
     * 3. 執行登入 API 呼叫
     *
     * @param idNumber 使用者輸入的帳號
     * @param password 使用者輸入的密碼
     * @return 登入成功回傳 [TwIdentityCardLoginUseCase.Response]，失敗回傳包含錯誤資訊的 [Result]
     */
    suspend fun login(idNumber: String, password: String): Result<TwIdentityCardLoginUseCase.Response> {
        return withContext(Dispatchers.Default) {
            // runCatching turns the thrown PasswordFormatException, and any exception from
            // getOrThrow, into Result.failure, so callers check the Result instead of catching.
            runCatching {
                // 驗證密碼格式（8-16 碼英數字）
                if (!isPasswordValid(password)) {
                    // This is thrown before the token fetch, so a bad password such as "abc123" (6
                    // characters) never reaches Firebase or the login API.
                    throw PasswordFormatException()
                }

                val token = fetchFcmToken()

                // 執行登入
                val request = TwIdentityCardLoginUseCase.Request(
                    idNumber,
                    password,
                    token
                )
                // getOrThrow rethrows the domain failure, so the enclosing runCatching rebuilds it
                // as this method's failed Result.
                identityLoginUseCase(request).getOrThrow()
            }
        }
    }

    /**
     * 取得 FCM Token。
     *
     * 在 IO 執行緒呼叫 [FirebaseMessaging.getToken()]，
     * 失敗時回傳空字串（不阻塞登入流程）。
     */
    private suspend fun fetchFcmToken(): String {
        return withContext(Dispatchers.IO) {
            runCatching {
                firebaseMessage.token.result
            }.getOrDefault("")
        }
    }

    /**
     * 驗證密碼格式是否符合規則（8-16 碼英數字）。
     *
     * @param password 待驗證的密碼。
     * @return 符合規則回傳 `true`，否則 `false`。
     */
    private fun isPasswordValid(password: String): Boolean {
        // matches requires the whole string to fit the pattern. "abcd1234" passes, while "abcd123"
        // (7 characters), any 17-character string, or "abcd_1234" with its underscore all fail. An
        // empty password also fails.
        val regex = Regex("[a-zA-Z0-9]{8,16}")
        return regex.matches(password)
    }

    /**
     * 平台聲明是否已讀。
     */
    var hasReadPlatformStatement: Boolean
        get() = sharedPreferences.hasReadStatement
        set(value) { sharedPreferences.hasReadStatement = value }

    /**
     * 最後登入的身分證字號。
     */
    var idNumber: String
        get() = sharedPreferences.idNumber
        set(value) { sharedPreferences.idNumber = value }

    /**
     * 最後登入的時間戳。
     */
    var lastLoginDateTimestamp: Long
        get() = sharedPreferences.lastLoginTimestamp
        set(value) { sharedPreferences.lastLoginTimestamp = value }

    /**
     * 最後登入的密碼。
     */
    var password: String
        get() = sharedPreferences.password
        set(value) { sharedPreferences.password = value }

    /**
     * 生物識別鎖是否已啟用。
     */
    var isBioLockEnabled: Boolean
        get() = sharedPreferences.isBioLockEnabled
        set(value) { sharedPreferences.isBioLockEnabled = value }

    /**
     * 是否記住寶盒帳號。
     * true: 記住寶盒帳號, false: 不記住.
     */
    var isRememberIdNumber: Boolean
        get() = sharedPreferences.isRememberPocketIdNumber
        set(value) { sharedPreferences.isRememberPocketIdNumber = value }

    /**
     * 密碼格式驗證失敗異常。
     *
     * @property message 錯誤訊息。
     */
    class PasswordFormatException(
        override val message: String = "密碼格式錯誤"
    ) : Exception()
}
