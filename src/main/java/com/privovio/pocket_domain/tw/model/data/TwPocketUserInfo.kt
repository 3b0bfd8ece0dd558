/*
 * The logged-in pocket user: the access token for the auto-login pages, the identity card number
 * and the accounts, with the one currently in use.
 */
package com.privovio.pocket_domain.tw.model.data

data class TwPocketUserInfo(
    val accessToken: String,
    val identityCard: String,
    val currentAccount: TwPocketAccount,
    val accounts: List<TwPocketAccount>
)
