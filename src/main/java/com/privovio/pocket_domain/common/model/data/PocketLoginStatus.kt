/*
 * The login status of the pocket session, fed by login and logout.
 */
package com.privovio.pocket_domain.common.model.data

enum class PocketLoginStatus {
    Login,
    Logout
}
