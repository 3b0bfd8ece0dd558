/*
 * Shows a text in a TextView with its web links and its stock codes (the words found in a given
 * list of codes) made clickable; a tap on one calls back with the link or the code. Set the
 * listeners, then build().
 */
package com.privovio.elsafen.utility

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

class ClickedSpanHelper(private val textView: TextView, private val text: String?) {

    private var commKeys: Set<String> = emptySet()
    private var onCommKeyClick: ((String) -> Unit)? = null
    private var onUrlClick: ((String) -> Unit)? = null

    fun setCommKeysClickListener(checkCommKeys: List<String>, onTextClick: (String) -> Unit) = apply {
        commKeys = checkCommKeys.toSet()
        onCommKeyClick = onTextClick
    }

    fun setOnUrlClickListener(onTextClick: (String) -> Unit) = apply {
        onUrlClick = onTextClick
    }

    fun build() {
        val content = text.orEmpty()
        val spannable = SpannableString(content)
        val urls = URL.findAll(content).toList()
        onUrlClick?.let { click -> urls.forEach { spannable.link(it.range, it.value, click) } }
        onCommKeyClick?.let { click ->
            WORD.findAll(content)
                .filter { word -> word.value in commKeys && urls.none { word.range.first in it.range } }
                .forEach { spannable.link(it.range, it.value, click) }
        }
        textView.text = spannable
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun SpannableString.link(range: IntRange, value: String, click: (String) -> Unit) = setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) = click(value)
        }, range.first, range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    private companion object {
        val URL = Regex("https?://[^\\s]+")
        val WORD = Regex("[0-9A-Za-z]+")
    }
}
