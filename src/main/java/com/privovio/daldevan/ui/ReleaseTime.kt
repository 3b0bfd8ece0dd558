/*
 * Shows an article's release time in Compose as a Taiwan-locale date string followed by a
 * localized weekday name, in 14sp text. formatReleaseTime reads the weekday names from string
 * resources through the current Context. getDateFormat supplies a single SimpleDateFormat that is
 * created on first use and shared afterwards.
 */
package com.privovio.daldevan.ui

import android.content.Context
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp
import com.privovio.daldevan.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Composable
internal fun ReleaseTime(date: Date, modifier: Modifier = Modifier, color: Color = Color.Unspecified) {
    Text(
        text = formatReleaseTime(date, LocalContext.current),
        modifier = modifier,
        color = color,
        fontSize = 14.sp
    )
}

private fun formatReleaseTime(date: Date, context: Context): String {
    val calendar = Calendar.getInstance(getDateFormat().timeZone).apply {
        timeInMillis = date.time
    }

    // Each Calendar.DAY_OF_WEEK constant maps to its own string resource, and the else branch
    // gives an empty suffix.
    val week = when (calendar.get(Calendar.DAY_OF_WEEK)) {
        Calendar.MONDAY -> context.getString(R.string.daldevan_release_time_monday)
        Calendar.TUESDAY -> context.getString(R.string.daldevan_release_time_tuesday)
        Calendar.WEDNESDAY -> context.getString(R.string.daldevan_release_time_wednesday)
        Calendar.THURSDAY -> context.getString(R.string.daldevan_release_time_thursday)
        Calendar.FRIDAY -> context.getString(R.string.daldevan_release_time_friday)
        Calendar.SATURDAY -> context.getString(R.string.daldevan_release_time_saturday)
        Calendar.SUNDAY -> context.getString(R.string.daldevan_release_time_sunday)
        else -> ""
    }

    // No separator is added, so the yyyy/MM/dd digits are followed directly by the weekday text.
    return getDateFormat().format(date) + week
}

private fun getDateFormat(): SimpleDateFormat = dateFormatLazy.value

private val dateFormatLazy = lazy {
    SimpleDateFormat("yyyy/MM/dd", Locale.TAIWAN).apply {
        // Dates are formatted in GMT+8 whatever the device's time zone is.
        timeZone = TimeZone.getTimeZone("GMT+8")
    }
}
