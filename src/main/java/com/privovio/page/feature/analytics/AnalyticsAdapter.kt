/*
 * Sends user events to Firebase Analytics, each parameter as text; nothing is sent while analytics
 * is disabled.
 */
package com.privovio.page.feature.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.privovio.analytics.user.model.event.UserEvent

class AnalyticsAdapter(private val firebaseAnalytics: FirebaseAnalytics) {

    fun logEvent(enableAnalytics: Boolean, userEvent: UserEvent) {
        if (!enableAnalytics) return
        val bundle = Bundle().apply { userEvent.parameters.forEach { (key, value) -> putString(key, value.toString()) } }
        firebaseAnalytics.logEvent(userEvent.name, bundle)
    }
}
