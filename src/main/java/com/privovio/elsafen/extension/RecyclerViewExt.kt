/*
 * RecyclerView helpers.
 */
package com.privovio.elsafen.extension

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Calls onEnd when a scroll leaves at most threshold items below the last visible one. */
fun RecyclerView.addScrollToEndListener(threshold: Int, onEnd: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            if (dy > 0 && manager.findLastVisibleItemPosition() >= manager.itemCount - 1 - threshold) onEnd()
        }
    })
}
