/*
 * Connection and session states shown to the login flow; GetLoginStateUseCase yields only the
 * first six.
 */
package com.privovio.authoritypocketorder.usecase.login.state

enum class LoginState {
    NotConnect,
    Connected,
    ConnectFail,
    Disconnected,
    Reconnect,
    Reconnecting,
    Login,
    Logout
}
