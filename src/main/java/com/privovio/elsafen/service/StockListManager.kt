/*
 * The codes of all stocks, which article texts mark as clickable. The list is read once from the
 * stock search of the mobile backend and kept; a failed read gives an empty list and is retried
 * on the next access.
 */
package com.privovio.elsafen.service

import org.koin.core.context.GlobalContext

class StockListManager(private val mobileService: MobileService) {

    private var commkeys: List<String>? = null

    val allCommkeys: List<String>
        get() = commkeys ?: mobileService.searchStocks("").blockingFirst().getOrNull()
            ?.mapNotNull { it.id }?.also { commkeys = it }.orEmpty()

    companion object {
        fun getInstance(): StockListManager = GlobalContext.get().get()
    }
}
