/*
 * STAND-IN for the Flurry analytics agent (not served here): only what AnalyticAdapter calls. It
 * records the events it is given, in order, instead of sending them.
 */
package com.flurry.android

import android.content.Context

object FlurryAgent {

    /** One recorded call: an event (timed or not) or the end of a timed event. */
    data class Event(val name: String, val params: Map<String, String>, val timed: Boolean, val ended: Boolean = false)

    /** Every event logged so far. */
    val events = mutableListOf<Event>()

    fun init(context: Context, logEnabled: Boolean) {}

    fun logEvent(name: String, params: Map<String, String>, timed: Boolean) {
        synchronized(events) { events.add(Event(name, params, timed)) }
    }

    fun endTimedEvent(name: String, params: Map<String, String>) {
        synchronized(events) { events.add(Event(name, params, timed = true, ended = true)) }
    }
}
