/*
 * An AndroidViewModel with the application context and one CompositeDisposable for its Rx
 * subscriptions, cleared with the ViewModel.
 */
package com.privovio.elsafen.viewModel.base

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.CompositeDisposable

open class BaseAndroidViewModel(application: Application) : AndroidViewModel(application) {
    val disposable = CompositeDisposable()
    val context: Context get() = getApplication()

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }
}
