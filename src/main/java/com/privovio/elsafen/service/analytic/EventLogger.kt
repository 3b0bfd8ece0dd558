/*
 * Logs screen and tab events, by name or as event objects, through FlurryManagerV2 (which tags
 * each with the user's access).
 */
package com.privovio.elsafen.service.analytic

object EventLogger {

    fun log(name: String) {
        log(EmilyEvent(name))
    }

    fun log(event: EmilyEvent) {
        FlurryManagerV2.log(event)
    }
}
