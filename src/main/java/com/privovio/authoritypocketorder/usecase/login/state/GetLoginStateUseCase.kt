/*
 * Turns the TW connect-status stream into a LoginState stream, emitting one value for each
 * upstream status. Each PocketConnectStatus maps to the LoginState of the same name, so callers
 * depend only on this module's enum.
 */
package com.privovio.authoritypocketorder.usecase.login.state

import com.privovio.pocket_domain.common.model.data.PocketConnectStatus
import com.privovio.pocket_domain.tw.usecase.connectstatus.TwGetUpdatedConnectStatusUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetLoginStateUseCase(
    private val getConnectStatusUseCase: TwGetUpdatedConnectStatusUseCase
) {
    operator fun invoke(): Flow<LoginState> {
        // map is lazy: the upstream is only collected when the returned Flow is collected.
        return getConnectStatusUseCase().map {
            // Login and Logout are never produced by this mapping.
            when (it) {
                PocketConnectStatus.NotConnect -> LoginState.NotConnect
                PocketConnectStatus.Connected -> LoginState.Connected
                PocketConnectStatus.ConnectFail -> LoginState.ConnectFail
                PocketConnectStatus.Disconnected -> LoginState.Disconnected
                PocketConnectStatus.Reconnect -> LoginState.Reconnect
                PocketConnectStatus.Reconnecting -> LoginState.Reconnecting
            }
        }
    }
}
