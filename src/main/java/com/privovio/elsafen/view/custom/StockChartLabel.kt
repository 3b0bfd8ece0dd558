/*
 * A small label naming one stock of an article: its name followed by its code.
 */
package com.privovio.elsafen.view.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class StockChartLabel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setStock(key: String?, name: String?) {
        text = listOfNotNull(name, key).joinToString(" ")
    }
}
