/*
 * An analytics event of the ad notification info route: its name and, when it has any, its parameters.
 */
package com.privovio.adnotifyinfo.analytic

data class AdNotifyInfoEvent(
    val name: String,
    val parameters: Map<String, Any>? = null
)
