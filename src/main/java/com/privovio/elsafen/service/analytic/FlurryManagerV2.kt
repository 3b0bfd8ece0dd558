/*
 * Sends analytics events through AnalyticAdapter and tags each one with whether the user is VIP or
 * Free.
 */
package com.privovio.elsafen.service.analytic

import android.content.Context
import com.privovio.elsafen.extension.isPro
import com.privovio.elsafen.service.AnalyticAdapter
import com.privovio.elsafen.service.UserService

object FlurryManagerV2 {
    fun initializeFlurryAgent(context: Context) {
        AnalyticAdapter.init(context.applicationContext, false)
    }

    /**
     * isPro defaults to the current auth state. Because access is added last, it overrides any
     * access parameter the event already carries.
     */
    fun log(event: EmilyEvent, isPro: Boolean = UserService.getInstance().authState.isPro()) {
        val access = if (isPro) "VIP" else "Free"
        AnalyticAdapter.logEvent(
            event.name,
            (event.parameters ?: emptyMap()) + mapOf("access" to access)
        )
    }

}
