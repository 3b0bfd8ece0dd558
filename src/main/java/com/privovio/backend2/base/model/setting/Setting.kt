/*
 * The backend's session setting: the access token, the identity of the signed-in member and the
 * domain that every web client talks to. The domain is the app's one server setting.
 */
package com.privovio.backend2.base.model.setting

class Setting(
    var domainUrl: String,
    var accessToken: String = "",
    var identityToken: IdentityToken = IdentityToken()
) {
    /** The signed-in member, as the identity token names it. */
    data class IdentityToken(val memberId: String = "", val memberGuid: String = "")
}
