/*
 * Taipei time: its zone, and a calendar in it for a moment (now by default).
 */
package com.privovio.bratelin.extension

import java.util.Calendar
import java.util.TimeZone

fun getTaipeiTimeZone(): TimeZone = TimeZone.getTimeZone("Asia/Taipei")

fun getTaipeiTime(timeInMillis: Long = System.currentTimeMillis()): Calendar =
    Calendar.getInstance(getTaipeiTimeZone()).apply { this.timeInMillis = timeInMillis }
