/*
 * States a web screen moves through while loading its access token.
 */
package com.privovio.stockauthoritypodcast.view.ixsano.data

sealed class IxsaNoEvent {

    object Loading : IxsaNoEvent()
    data class LoadTokenSuccess(
        val accessToken: String
    ) : IxsaNoEvent()

    object LoadTokenFailure : IxsaNoEvent()

}
