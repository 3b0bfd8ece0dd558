/*
 * The app's one door to the analytics service (Flurry): events with string parameters, timed
 * events and their end. An event can also go to Firebase Analytics.
 */
package com.privovio.elsafen.service

import android.content.Context
import android.os.Bundle
import com.flurry.android.FlurryAgent
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticAdapter {

    private var context: Context? = null

    fun init(context: Context, logEnabled: Boolean) {
        this.context = context
        FlurryAgent.init(context, logEnabled)
    }

    fun logEvent(eventName: String, params: Map<String, String>?, isTimedEvent: Boolean = false, toFirebase: Boolean = false) {
        FlurryAgent.logEvent(eventName, params ?: emptyMap(), isTimedEvent)
        if (toFirebase) {
            val bundle = Bundle().apply { params?.forEach { putString(it.key, it.value) } }
            context?.let { FirebaseAnalytics.getInstance(it).logEvent(eventName, bundle) }
        }
    }

    fun logEndTimedEvent(eventName: String, description: Map<String, String>?) {
        FlurryAgent.endTimedEvent(eventName, description ?: emptyMap())
    }
}
