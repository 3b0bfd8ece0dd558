/*
 * The pocket login session held by the app: the session token the server gave at login and the
 * login and connection statuses that login and logout update.
 */
package com.privovio.pocket_domain.common.session

import com.privovio.pocket_domain.common.model.data.PocketConnectStatus
import com.privovio.pocket_domain.common.model.data.PocketLoginStatus
import kotlinx.coroutines.flow.MutableStateFlow

class PocketSession {
    var token: String = ""
        private set

    val loginStatus = MutableStateFlow(PocketLoginStatus.Logout)

    val connectStatus = MutableStateFlow(PocketConnectStatus.NotConnect)

    fun start(token: String) {
        this.token = token
        connectStatus.value = PocketConnectStatus.Connected
        loginStatus.value = PocketLoginStatus.Login
    }

    fun end() {
        token = ""
        connectStatus.value = PocketConnectStatus.Disconnected
        loginStatus.value = PocketLoginStatus.Logout
    }
}
