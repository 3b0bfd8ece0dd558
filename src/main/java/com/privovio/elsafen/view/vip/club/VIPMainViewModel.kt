/*
 * Fetches a live chat URL from the CRM manager for the current user and exposes the URL, any
 * failure and a loading flag to the view. getCRMUrl runs in viewModelScope, so the work is
 * cancelled when the view model is cleared.
 */
package com.privovio.elsafen.view.vip.club

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.application_crm.CRMManager
import com.privovio.elsafen.extension.isPro
import com.privovio.elsafen.service.UserService
import com.privovio.elsafen.utility.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.launch

class VIPMainViewModel internal constructor(
    private val userService: UserService,
    private val crmManager: CRMManager,
) : ViewModel() {

    /**
     * Because this is lazy, the clear call in onCleared creates it if nothing used it before.
     */
    private val disposables by lazy { CompositeDisposable() }

    val shouldShowLoading = BehaviorSubject.create<Boolean>()

    private val errorEvent = SingleLiveEvent<Throwable>()
    val error: LiveData<Throwable> = errorEvent

    private val crmUrlData = MutableLiveData<String>()
    val crmUrl: LiveData<String> = crmUrlData

    /**
     * Emits true on shouldShowLoading, then the URL or the error, then false. The isPro result of
     * authState is the only argument passed to the CRM manager.
     */
    fun getCRMUrl() {
        viewModelScope.launch {
            shouldShowLoading.onNext(true)
            val result = crmManager.createLiveChatUrl(userService.authState.isPro())
            result.onSuccess { crmUrlData.value = it }
                .onFailure { errorEvent.value = it }
            shouldShowLoading.onNext(false)
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
