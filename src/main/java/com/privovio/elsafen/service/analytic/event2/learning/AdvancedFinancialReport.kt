/*
 * A learning screen's tab event: AdvancedFinancialReport.
 */
package com.privovio.elsafen.service.analytic.event2.learning

import com.privovio.elsafen.service.analytic.EmilyEvent

object AdvancedFinancialReport : EmilyEvent("AdvancedFinancialReport")
