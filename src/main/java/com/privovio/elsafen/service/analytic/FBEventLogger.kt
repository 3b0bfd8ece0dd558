/*
 * Holds an AppEventsLogger. initLogger must run before logger is read, or the lateinit access
 * throws.
 */
package com.privovio.elsafen.service.analytic

import android.content.Context
import com.facebook.appevents.AppEventsLogger

object FBEventLogger {
    lateinit var logger: AppEventsLogger

    fun initLogger(context: Context) {
        logger = AppEventsLogger.newLogger(context)
    }
}
