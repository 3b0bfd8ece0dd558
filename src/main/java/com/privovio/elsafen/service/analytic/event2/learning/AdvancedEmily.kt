/*
 * A learning screen's tab event: AdvancedEmily.
 */
package com.privovio.elsafen.service.analytic.event2.learning

import com.privovio.elsafen.service.analytic.EmilyEvent

object AdvancedEmily : EmilyEvent("AdvancedEmily")
