/*
 * Shows a date as yyyy/MM/dd text followed by a localized weekday name, which comes from string
 * resources chosen by day of week. The formatter is built once, lazily, and shared by every call.
 */
package com.privovio.stockinformation.feature.daldevan.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp

import com.privovio.stockinformation.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Composable
fun ReleaseTime(
    date: Date,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified
){
    // The formatter is created on first use with the default locale at that moment and reused
    // afterwards.
    val dateFormat by releaseTimeDateFormat
    val current = LocalContext.current
    // The Calendar is in the default time zone, so the weekday matches the date text, which the
    // formatter also renders in that zone.
    val calendar = Calendar.getInstance().apply {
        timeInMillis = date.time
    }
    val dayOfWeek = when(calendar[Calendar.DAY_OF_WEEK]){
        Calendar.SUNDAY -> {
            current.getString(R.string.daldevan_release_time_sunday)
        }
        Calendar.MONDAY ->{
            current.getString(R.string.daldevan_release_time_monday)
        }
        Calendar.TUESDAY ->{
            current.getString(R.string.daldevan_release_time_tuesday)
        }
        Calendar.WEDNESDAY ->{
            current.getString(R.string.daldevan_release_time_wednesday)
        }
        Calendar.THURSDAY ->{
            current.getString(R.string.daldevan_release_time_thursday)
        }
        Calendar.FRIDAY ->{
            current.getString(R.string.daldevan_release_time_friday)
        }
        Calendar.SATURDAY ->{
            current.getString(R.string.daldevan_release_time_saturday)
        }
        else -> ""
    }
    // There is no separator, so a Monday renders as the formatted date directly followed by the
    // Monday string.
    Text(
        text = dateFormat.format(date) + dayOfWeek,
        modifier = modifier,
        color = color,
        fontSize = 14.sp
    )
}

private val releaseTimeDateFormat =
    lazy { SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()) }
