/*
 * The signed-in user's membership as the member server reports it. The user is pro (VIP) only
 * while the paid membership has not expired.
 */
package com.privovio.elsafen.model

data class AuthState(
    /** End of the paid membership, in epoch milliseconds; 0 when the user never paid. */
    val proExpiresAt: Long = 0L
)
