/*
 * A ViewModel whose Rx subscriptions go into one CompositeDisposable, cleared with the ViewModel.
 */
package com.privovio.elsafen.viewModel.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

open class BaseViewModel : ViewModel() {
    val disposable = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }
}
