/*
 * The connection status of the pocket session.
 */
package com.privovio.pocket_domain.common.model.data

enum class PocketConnectStatus {
    NotConnect,
    Connected,
    ConnectFail,
    Disconnected,
    Reconnect,
    Reconnecting
}
