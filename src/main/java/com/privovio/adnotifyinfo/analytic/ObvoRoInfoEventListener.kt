/*
 * Receives the analytics events of the ad notification info route.
 */
package com.privovio.adnotifyinfo.analytic

interface ObvoRoInfoEventListener {
    fun onEvent(event: ObvoRoInfoEvent)
}
