/*
 * Sends an AnalysisEvent to Firebase Analytics, each parameter as a string of the event's bundle.
 * It needs no receiver: the context is the app's, from Koin.
 */
package com.privovio.authoritypocketorder.extension

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.privovio.authoritypocketorder.feature.log.AnalysisEvent
import org.koin.core.context.GlobalContext

fun logFirebase(event: AnalysisEvent) {
    val bundle = Bundle().apply { event.params.forEach { (key, value) -> putString(key, value) } }
    FirebaseAnalytics.getInstance(GlobalContext.get().get<Context>()).logEvent(event.name, bundle)
}
