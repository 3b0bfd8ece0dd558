/*
 * A learning screen's tab event: FreshIntroduction.
 */
package com.privovio.elsafen.service.analytic.event2.learning

import com.privovio.elsafen.service.analytic.EmilyEvent

object FreshIntroduction : EmilyEvent("FreshIntroduction")
