/*
 * The pocket session's login status: its current value, then every change.
 */
package com.privovio.pocket_domain.tw.usecase.connectstatus

import com.privovio.pocket_domain.common.model.data.PocketLoginStatus
import com.privovio.pocket_domain.common.session.PocketSession
import kotlinx.coroutines.flow.Flow

class TwGetUpdatedLoginStatusUseCase(private val session: PocketSession) {
    operator fun invoke(): Flow<PocketLoginStatus> = session.loginStatus
}
