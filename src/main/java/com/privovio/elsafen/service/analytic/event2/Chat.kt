/*
 * The VIP hub's tab event: Chat.
 */
package com.privovio.elsafen.service.analytic.event2

import com.privovio.elsafen.service.analytic.EmilyEvent

object Chat : EmilyEvent("Chat")
