/*
 * States a web screen moves through while loading its access token.
 */
package com.privovio.stockauthoritypodcast.view.ixsano.data

sealed class LoadTokenEvent {

    object Loading : LoadTokenEvent()
    data class LoadTokenSuccess(
        val accessToken: String
    ) : LoadTokenEvent()

    object LoadTokenFailure : LoadTokenEvent()

}
