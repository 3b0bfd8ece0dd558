/*
 * The pocket session's connection status: its current value, then every change.
 */
package com.privovio.pocket_domain.tw.usecase.connectstatus

import com.privovio.pocket_domain.common.model.data.PocketConnectStatus
import com.privovio.pocket_domain.common.session.PocketSession
import kotlinx.coroutines.flow.Flow

class TwGetUpdatedConnectStatusUseCase(private val session: PocketSession) {
    operator fun invoke(): Flow<PocketConnectStatus> = session.connectStatus
}
