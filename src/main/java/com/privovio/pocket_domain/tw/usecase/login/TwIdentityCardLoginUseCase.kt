/*
 * Logs in with the identity card number and password; the session token the broker returns
 * starts the app's pocket session.
 */
package com.privovio.pocket_domain.tw.usecase.login

import com.privovio.pocket_domain.common.session.PocketSession
import com.privovio.pocket_domain.tw.service.TwPocketWeb

class TwIdentityCardLoginUseCase(private val web: TwPocketWeb, private val session: PocketSession) {

    data class Request(val idNumber: String, val password: String, val fcmToken: String)

    data class Response(val sessionToken: String)

    suspend operator fun invoke(request: Request): Result<Response> =
        web.login(request).onSuccess { session.start(it.sessionToken) }
}
