/*
 * Drives a settings screen. It exposes four things as flows: the certificate status, a flag for an
 * extension in progress, the biometric-lock setting and one-shot UI events. Each is fed by
 * use-case calls launched in viewModelScope. Creating the view model loads the certificate state
 * at once, and a successful extension loads it again. Web-page requests fetch the user's access
 * token and hand it to a URL-building object. The outcomes of extension, logout and page requests
 * go out as events and are never thrown.
 */
package com.privovio.authoritypocketorder.feature.setting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.privovio.authoritypocketorder.usecase.internal.certification.CertificationUseCase
import com.privovio.authoritypocketorder.usecase.login.LoginUseCase
import com.privovio.pocket_domain.common.model.data.PocketCertificateStatusInCa
import com.privovio.pocket_domain.tw.usecase.account.TwGetPocketUserInfoUseCase
import com.privovio.pocket_domain.tw.usecase.logout.TwLogoutUseCase

import java.util.Date

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class SettingViewModel(
    private val certificationUseCase: CertificationUseCase,
    private val userInfoUseCase: TwGetPocketUserInfoUseCase,
    private val loginUseCase: LoginUseCase,
    private val logoutUseCase: TwLogoutUseCase
) : ViewModel() {

    /**
     * Starts as Pending. Each refresh sets it to Loading, then to either Finish or Error.
     */
    private val certStateMutable = MutableStateFlow<CertState>(CertState.Pending())
    val certState = certStateMutable.asStateFlow()

    private val extendingCertMutable = MutableStateFlow(false)
    val isExtendingCert = extendingCertMutable.asStateFlow()

    private val bioLockMutable = MutableStateFlow(loginUseCase.isBioLockEnabled)
    val isEnableBioLock = bioLockMutable.asStateFlow()

    /**
     * Buffers up to 16 undelivered events and drops the oldest when full, so sendEvent never
     * suspends. Because of receiveAsFlow, each event reaches only one collector.
     */
    private val eventChannel = Channel<SettingViewEvent>(16, BufferOverflow.DROP_OLDEST)
    val event = eventChannel.receiveAsFlow()

    init {
        refreshCertState()
    }

    /**
     * A failure from the user-info call stays inside the returned Result instead of being thrown.
     */
    private suspend fun getAccessToken() = userInfoUseCase()
        .mapCatching { it.accessToken }

    /**
     * Sends either a WebPage event built from the token or a fixed error toast.
     */
    private fun openWebPage(buildUrl: (String) -> String) {
        viewModelScope.launch {
            sendEvent(
                getAccessToken().fold(
                    onSuccess = { token -> SettingViewEvent.WebPage(buildUrl(token)) },
                    onFailure = { SettingViewEvent.Toast("取得會員資料錯誤") }
                )
            )
        }
    }

    private suspend fun sendEvent(event: SettingViewEvent) {
        eventChannel.send(event)
    }

    fun extendCert() {
        // Ignores calls made while an update is still running.
        if (extendingCertMutable.value) return
        extendingCertMutable.value = true

        viewModelScope.launch {
            val result = certificationUseCase.update()
            // refreshCertState launches its own coroutine, so the toast below is sent without
            // waiting for the new state.
            result.onSuccess { refreshCertState() }

            sendEvent(
                result.fold(
                    onSuccess = { SettingViewEvent.Toast("展延成功") },
                    onFailure = { SettingViewEvent.Toast("展延發生錯誤") }
                )
            )

            extendingCertMutable.value = false
        }
    }

    fun logout() {
        viewModelScope.launch {
            sendEvent(
                logoutUseCase().fold(
                    onSuccess = { SettingViewEvent.Logout() },
                    onFailure = { SettingViewEvent.Toast("登出發生錯誤") }
                )
            )
        }
    }

    /**
     * If the status, user-info or content call fails, the whole state becomes Error. Finish is
     * built only when every required call succeeds.
     */
    fun refreshCertState() {
        viewModelScope.launch {
            certStateMutable.value = CertState.Loading()

            certStateMutable.value = try {
                val status = certificationUseCase.getStatus().getOrThrow()
                val isNoneOrUpdate =
                    status == PocketCertificateStatusInCa.None || status is PocketCertificateStatusInCa.Update
                val isUpdate = status is PocketCertificateStatusInCa.Update

                val identityCard = userInfoUseCase().getOrThrow().identityCard

                var startDate: Date? = null
                var endDate: Date? = null
                // Certificate dates are fetched only for the None and Update statuses. For any
                // other status both dates stay null.
                if (isNoneOrUpdate)
                    certificationUseCase.getContent()
                        .onSuccess {
                            startDate = it.startDate
                            endDate = it.endDate
                        }
                        .getOrThrow()

                // Replaces the last four characters of the ID with asterisks, so "A123456789"
                // becomes "A12345****". An ID shorter than four characters becomes just "****".
                CertState.Finish(
                    maskedId = identityCard.dropLast(4) + "*".repeat(4),
                    certStartDate = startDate,
                    certEndDate = endDate,
                    isNoneOrUpdate = isNoneOrUpdate,
                    isUpdate = isUpdate
                )
            } catch (e: Throwable) {
                CertState.Error(e)
            }
        }
    }

    fun requestCustomerService() = openWebPage(CustomerServiceUrlProvider)

    fun requestRiskDisclosureStatement() = openWebPage(RiskDisclosureUrlProvider)

    /**
     * Updates the exposed flow first and then saves the setting. The flow's first value came from
     * isBioLockEnabled when the view model was created.
     */
    fun setBioLock(enabled: Boolean) {
        bioLockMutable.value = enabled
        loginUseCase.isBioLockEnabled = enabled
    }
}

/**
 * Builds the auto-login link for the customer-service page, with the token as the last query
 * parameter.
 */
private object CustomerServiceUrlProvider : (String) -> String {
    override fun invoke(token: String) =
        "https://www.securities.example/account/api/mobile_auto_login/?next_url=callcenter/&token=$token"
}

/**
 * Builds the same auto-login link, but with a different next_url target.
 */
private object RiskDisclosureUrlProvider : (String) -> String {
    override fun invoke(token: String) =
        "https://www.securities.example/account/api/mobile_auto_login/?next_url=sign/&token=$token"
}
