/*
 * Receives the analytics events of the ad notification info route.
 */
package com.privovio.adnotifyinfo.analytic

interface AdNotifyInfoEventListener {
    fun onEvent(event: AdNotifyInfoEvent)
}
