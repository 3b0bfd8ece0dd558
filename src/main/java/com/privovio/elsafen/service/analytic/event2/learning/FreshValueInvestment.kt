/*
 * A learning screen's tab event: FreshValueInvestment.
 */
package com.privovio.elsafen.service.analytic.event2.learning

import com.privovio.elsafen.service.analytic.EmilyEvent

object FreshValueInvestment : EmilyEvent("FreshValueInvestment")
