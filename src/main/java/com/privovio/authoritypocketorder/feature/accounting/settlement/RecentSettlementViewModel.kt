/*
 * Holds the recent settlement list as a state flow that starts empty and is fetched once, when the
 * view model is created, and whether that fetch failed.
 */
package com.privovio.authoritypocketorder.feature.accounting.settlement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.authoritypocketorder.feature.accounting.settlement.usecase.GetRecentSettlementUseCase
import com.privovio.authoritypocketorder.feature.accounting.settlement.usecase.Settlement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RecentSettlementViewModel(
    getRecentSettlementUseCase: GetRecentSettlementUseCase
) : ViewModel() {

    private val mutableState = MutableStateFlow<List<Settlement>>(emptyList())

    val state: StateFlow<List<Settlement>> = mutableState.asStateFlow()

    private val mutableIsError = MutableStateFlow(false)

    val isError: StateFlow<Boolean> = mutableIsError.asStateFlow()

    init {
        viewModelScope.launch {
            // Only a successful result replaces the list; a failure keeps the empty list and sets
            // isError.
            getRecentSettlementUseCase().onSuccess {
                mutableState.value = it
            }.onFailure {
                mutableIsError.value = true
            }
        }
    }
}
