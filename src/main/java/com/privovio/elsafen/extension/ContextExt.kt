/*
 * Context helpers.
 */
package com.privovio.elsafen.extension

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * A null text is copied as an empty string, and the clip has no label; it replaces the current
 * primary clip.
 */
fun Context.copyToClipboard(text: String?) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .setPrimaryClip(ClipData.newPlainText(null, text.orEmpty()))
}
