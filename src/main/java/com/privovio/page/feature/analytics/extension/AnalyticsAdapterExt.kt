/*
 * The app's analytics adapter, over the Firebase Analytics of the Koin application context.
 */
package com.privovio.page.feature.analytics.extension

import com.google.firebase.analytics.FirebaseAnalytics
import com.privovio.page.feature.analytics.AnalyticsAdapter
import org.koin.core.context.GlobalContext

val analyticsAdapter: AnalyticsAdapter
    get() = AnalyticsAdapter(FirebaseAnalytics.getInstance(GlobalContext.get().get()))
