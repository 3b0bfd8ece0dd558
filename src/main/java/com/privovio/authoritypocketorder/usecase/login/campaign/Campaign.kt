/*
 * Pairs an image location with the link the login campaign opens.
 */
package com.privovio.authoritypocketorder.usecase.login.campaign

data class Campaign(
    val image: String,
    val url: String
)
