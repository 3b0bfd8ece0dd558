/*
 * A learning screen's tab event: FreshVideo.
 */
package com.privovio.elsafen.service.analytic.event2.learning

import com.privovio.elsafen.service.analytic.EmilyEvent

object FreshVideo : EmilyEvent("FreshVideo")
