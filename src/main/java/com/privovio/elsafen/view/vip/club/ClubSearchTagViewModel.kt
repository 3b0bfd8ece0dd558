/*
 * Holds the state of a stock-tag search screen. An empty query emits the locally saved history and
 * a non-empty one emits remote stock search results, both as a State pushed through relayState.
 * History is a newest-first list that StorageCacheManager loads at construction and that is
 * written back after every change. Picking a stock forwards it, with the shouldContainChart flag,
 * to the attached editor view model. The clear methods edit the State that relayState already
 * holds, so search must have emitted once before they are called.
 */
package com.privovio.elsafen.view.vip.club

import androidx.lifecycle.ViewModel
import com.privovio.backend2.customgroup2.service.api.data.StockV2
import com.privovio.elsafen.service.MobileService
import com.privovio.elsafen.utility.StorageCacheManager
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers

class ClubSearchTagViewModel : ViewModel() {

    private val storageKey = "stock_tag_history"

    /**
     * When this is null, addTag does nothing and canContainChart returns true, because both the
     * picture file and the chart URL read as null.
     */
    var editorViewModel: ClubArticleEditorViewModel? = null

    val relayState = BehaviorRelay.create<State>()

    /**
     * Passed unchanged to the editor's addTag for every tag that is added.
     */
    var shouldContainChart = true

    /**
     * The remote search in flight; a newer input or the end of this view model disposes it.
     */
    private val searchRequest = SerialDisposable()

    /**
     * This is read once, when the view model is built. If the key is missing or the stored object
     * is not a MutableList, history starts empty.
     */
    private val history: MutableList<StockV2> =
        if (StorageCacheManager.exists(storageKey)) {
            val objects = StorageCacheManager.getObject(
                storageKey,
                SearchHistoryTypeToken().type
            )
            objects as? MutableList<StockV2> ?: mutableListOf()
        } else {
            mutableListOf()
        }

    // The chart option is only available when the picked picture still exists (or none is set) and no chart URL is set yet.
    private fun canContainChart(editorViewModel: ClubArticleEditorViewModel?): Boolean {
        val localPictureFile = editorViewModel?.localPictureFile
        return (localPictureFile == null || localPictureFile.exists()) &&
                editorViewModel?.subjectChartUrl?.value.isNullOrEmpty()
    }

    private fun saveHistory() {
        StorageCacheManager.putObject(storageKey, history)
    }

    /**
     * Moves a stock to the front and drops any older entry with the same id: history [A, B, C]
     * plus B gives [B, A, C]. It saves the list but emits no new State.
     */
    fun addHistory(stock: StockV2) {
        val sameStock = history.find { it.id == stock.id }
        sameStock?.let {
            history.remove(it)
        }
        history.add(0, stock)
        saveHistory()
    }

    fun addTag(stock: StockV2) {
        editorViewModel?.addTag(stock, shouldContainChart)
    }

    fun clearAllHistory() {
        history.clear()
        // The !! throws if search never emitted a State. The held State is changed in place and
        // sent again, so subscribers see the empty list.
        relayState.value!!.apply {
            searchResult = history.toList()
        }.also {
            relayState.accept(it)
        }
        saveHistory()
    }

    /**
     * Removes only the first entry whose id equals code. An unknown code leaves history unchanged,
     * but the State is still emitted again and the list saved.
     */
    fun clearHistoryItem(code: String) {
        val stock = history.find {
            it.id == code
        }
        stock?.let {
            history.remove(it)
        }
        relayState.value!!.apply {
            searchResult = history.toList()
        }.also {
            relayState.accept(it)
        }
        saveHistory()
    }

    fun search(input: String) {
        // Empty input shows the history, with its title visible only when history has entries.
        if (input.isEmpty()) {
            searchRequest.set(null)
            relayState.accept(
                State().apply {
                    this.isHistory = true
                    searchResult = history.toList()
                    isHistoryTitleVisible = history.isNotEmpty()
                    isContainChartCheckBoxEnable = canContainChart(editorViewModel)
                }
            )
        } else {
            // Runs on the io scheduler, and only a successful result emits a State, so a failure
            // leaves the last State on screen. Setting the new request disposes the previous one.
            searchRequest.set(MobileService.getInstance()
                .searchStocks(input)
                .subscribeOn(Schedulers.io())
                .subscribe {
                     it.onSuccess { stocks ->
                         relayState.accept(
                             State().apply {
                                 isHistory = false
                                 searchResult = stocks
                                 isHistoryTitleVisible = false
                                 isContainChartCheckBoxEnable = canContainChart(editorViewModel)
                             }
                         )
                     }
                })
        }
    }

    override fun onCleared() {
        searchRequest.dispose()
    }

    /**
     * The fields are mutable so the clear methods can edit the instance that is already emitted.
     */
    class State {
        var isHistory = false
        var searchResult: List<StockV2> = emptyList()
        var isHistoryTitleVisible = false
        var isContainChartCheckBoxEnable = false
    }
}
