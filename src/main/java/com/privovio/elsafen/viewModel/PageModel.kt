/*
 * Pages a list through an APIFactory: a refresh loads the first page (based on id 0) and replaces
 * the cache, a load-more appends the page based on the last cached item's id. Every change of the
 * cache is published on relayPage, and relayIsLoading tells whether a page is being loaded; a
 * request made while one is loading is dropped. A failed page leaves the cache as it was.
 */
package com.privovio.elsafen.viewModel

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PageModel<T> {

    interface APIFactory<T> {
        fun fetchLastID(storage: List<T>): Long?
        fun sourceArrayList(basedId: Long): Observable<Result<ArrayList<T>>>
    }

    private var apiFactory: APIFactory<T>? = null
    private var cache: List<T> = emptyList()
    private var request: Disposable? = null

    val relayPage = BehaviorRelay.create<List<T>>()
    val relayIsLoading = BehaviorRelay.createDefault(false)

    fun setApiFactory(factory: APIFactory<T>) {
        apiFactory = factory
    }

    @Synchronized
    fun fetchData(isRefresh: Boolean) {
        val factory = apiFactory ?: return
        if (relayIsLoading.value == true) {
            if (!isRefresh) return
            request?.dispose()
        }
        val basedId = if (isRefresh) 0L else factory.fetchLastID(cache) ?: 0L
        relayIsLoading.accept(true)
        request = factory.sourceArrayList(basedId)
            .subscribeOn(Schedulers.io())
            .doFinally { relayIsLoading.accept(false) }
            .subscribe({ result ->
                result.onSuccess { page -> update { if (isRefresh) page else it + page } }
            }, {})
    }

    fun modifyCached(block: (MutableList<T>) -> List<T>) {
        update { block(it.toMutableList()) }
    }

    @Synchronized
    private fun update(block: (List<T>) -> List<T>) {
        cache = block(cache)
        relayPage.accept(cache)
    }
}
