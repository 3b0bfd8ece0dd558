/*
 * A learning screen's tab event: FreshInstruction.
 */
package com.privovio.elsafen.service.analytic.event2.learning

import com.privovio.elsafen.service.analytic.EmilyEvent

object FreshInstruction : EmilyEvent("FreshInstruction")
