/*
 * A learning screen's tab event: StockAnalysisFree.
 */
package com.privovio.elsafen.service.analytic.event2.learning

import com.privovio.elsafen.service.analytic.EmilyEvent

object StockAnalysisFree : EmilyEvent("StockAnalysisFree")
