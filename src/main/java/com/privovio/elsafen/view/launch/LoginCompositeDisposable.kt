/*
 * Holds Rx subscriptions that belong to the signed-in session rather than to one screen.
 */
package com.privovio.elsafen.view.launch

import io.reactivex.disposables.CompositeDisposable

object LoginCompositeDisposable {
    val disposable = CompositeDisposable()
}
