/*
 * Loading, success, or failure carrying a message; nothing else is held.
 */
package com.privovio.authoritypocketorder.feature.delegate.edit

sealed class ResultState {

    class Loading : ResultState()

    class Success : ResultState()

    class Failure(val message: String) : ResultState()
}
