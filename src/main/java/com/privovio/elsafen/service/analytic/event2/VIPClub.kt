/*
 * The VIP hub's tab event: VIPClub.
 */
package com.privovio.elsafen.service.analytic.event2

import com.privovio.elsafen.service.analytic.EmilyEvent

object VIPClub : EmilyEvent("VIPClub")
