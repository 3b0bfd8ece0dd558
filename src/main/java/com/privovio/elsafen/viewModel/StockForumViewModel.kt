/*
 * The stock-forum list's view model; only its scope and source choices are used, by the
 * analytics.
 */
package com.privovio.elsafen.viewModel

import androidx.lifecycle.ViewModel

class StockForumViewModel : ViewModel() {
    enum class ScopeType { LATEST, POPULAR }

    enum class FromApp { EMILY, ALL }
}
