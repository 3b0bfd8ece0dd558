/*
 * A learning screen's tab event: StockAnalysisAll.
 */
package com.privovio.elsafen.service.analytic.event2.learning

import com.privovio.elsafen.service.analytic.EmilyEvent

object StockAnalysisAll : EmilyEvent("StockAnalysisAll")
