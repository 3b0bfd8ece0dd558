/*
 * Opens the current member's trial authority through the serial-number backend. The member counts
 * as pro only when the server answers so; any refusal or failure leaves the member unpaid.
 */
package com.privovio.productionline.template.model.usecase.serialnumber

import com.privovio.productionline.template.model.user.User

class SerialNumberUseCase(private val web: SerialNumberWeb, private val user: User) {

    /** True when the server has opened the authority for the current member. */
    suspend fun openTrialAuthority(): Result<Boolean> {
        val memberId = user.memberId
        return web.openTrialAuthority(memberId)
            .map { it.isPro == true && it.memberId == memberId }
            .onSuccess { user.setProUser(memberId, it) }
    }
}
