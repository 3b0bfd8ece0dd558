/*
 * Date formatting and parsing in Taipei time, as the broker's dates are.
 */
package com.privovio.authoritypocketorder.extension

import com.privovio.bratelin.extension.getTaipeiTimeZone
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun getDateFormatter(pattern: String): SimpleDateFormat =
    SimpleDateFormat(pattern, Locale.TAIWAN).apply { timeZone = getTaipeiTimeZone() }

@JvmName("getDateFormatterOfPattern")
fun String.getDateFormatter(): SimpleDateFormat = getDateFormatter(this)

/** The date this text gives in the pattern, or null when it gives none. */
fun String?.parse(pattern: String): Date? = this?.let { runCatching { getDateFormatter(pattern).parse(it) }.getOrNull() }
