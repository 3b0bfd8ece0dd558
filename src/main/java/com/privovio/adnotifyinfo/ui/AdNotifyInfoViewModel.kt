/*
 * Loads the ad notification info for one member and pro status once, on creation. The state is
 * Loading until the backend answers, then the info to show, or Empty when there is none.
 */
package com.privovio.adnotifyinfo.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.adnotifyinfo.data.AdNotifyInfo
import com.privovio.adnotifyinfo.data.AdNotifyInfoWeb
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AdNotifyInfoViewModel(memberId: String, isPro: Boolean, web: AdNotifyInfoWeb) : ViewModel() {

    sealed class UiState {
        object Loading : UiState()
        object Empty : UiState()
        data class Show(val info: AdNotifyInfo) : UiState()
    }

    private val state = MutableStateFlow<UiState>(UiState.Loading)
    val uiState: StateFlow<UiState> = state.asStateFlow()

    init {
        viewModelScope.launch {
            val info = web.getInfo(memberId, isPro).getOrNull()
            state.value = if (info != null) UiState.Show(info) else UiState.Empty
        }
    }
}
