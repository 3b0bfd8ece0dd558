/*
 * Logs out at the broker and, once it accepts, ends the app's pocket session.
 */
package com.privovio.pocket_domain.tw.usecase.logout

import com.privovio.pocket_domain.common.session.PocketSession
import com.privovio.pocket_domain.tw.service.TwPocketWeb

class TwLogoutUseCase(private val web: TwPocketWeb, private val session: PocketSession) {
    suspend operator fun invoke(): Result<Unit> = web.logout().map { session.end() }
}
