/*
 * How long ago a time (in epoch seconds) was, as the lists show it: just now, minutes, hours or
 * days ago, else the date.
 */
@file:JvmName("TimeOffset")

package com.privovio.elsafen.utility

import android.content.Context
import com.privovio.elsafen.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Long.dateSecondsToTimeOffsetString(context: Context): String {
    val seconds = System.currentTimeMillis() / 1000 - this
    return when {
        seconds < 60 -> context.getString(R.string.time_just_now)
        seconds < 3600 -> context.getString(R.string.time_minutes_ago, seconds / 60)
        seconds < 86400 -> context.getString(R.string.time_hours_ago, seconds / 3600)
        seconds < 7 * 86400 -> context.getString(R.string.time_days_ago, seconds / 86400)
        else -> SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date(this * 1000))
    }
}
