/*
 * The VIP hub's tab event: EmilyForum.
 */
package com.privovio.elsafen.service.analytic.event2

import com.privovio.elsafen.service.analytic.EmilyEvent

object EmilyForum : EmilyEvent("EmilyForum")
