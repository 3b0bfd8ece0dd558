/*
 * Whether the app runs in pro mode: the signed-in user's pro (VIP) state.
 */
package com.privovio.elsafen.utility

import com.privovio.elsafen.extension.isPro
import com.privovio.elsafen.service.UserService

object ProModeHelper {
    val isProMode: Boolean get() = UserService.getInstance().authState.isPro()

    @JvmName("checkProMode")
    fun isProMode(): Boolean = isProMode
}
