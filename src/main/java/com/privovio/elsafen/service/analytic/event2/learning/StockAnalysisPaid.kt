/*
 * A learning screen's tab event: StockAnalysisPaid.
 */
package com.privovio.elsafen.service.analytic.event2.learning

import com.privovio.elsafen.service.analytic.EmilyEvent

object StockAnalysisPaid : EmilyEvent("StockAnalysisPaid")
