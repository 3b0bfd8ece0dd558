/*
 * Adds the app's list divider (a drawable between rows) to a vertical RecyclerView.
 */
package com.privovio.elsafen.utility

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class ItemDecoratorHelper {
    fun addDefaultStyle(recyclerView: RecyclerView, @DrawableRes divider: Int) {
        val decoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(recyclerView.context, divider)?.let { decoration.setDrawable(it) }
        recyclerView.addItemDecoration(decoration)
    }
}
