/*
 * The app's current user: a member when the backend session names a member id, else a guest. A
 * member is pro only after the server has answered that this member holds the authority.
 */
package com.privovio.productionline.template.model.user

import com.privovio.backend2.base.model.setting.Setting

class User(private val setting: Setting) {

    @Volatile
    private var proMemberId: String? = null

    val memberId: String get() = setting.identityToken.memberId

    fun isLogin(): Boolean = memberId.isNotEmpty()

    fun isProUser(): Boolean = isLogin() && proMemberId == memberId

    /** Records the server's answer on whether [memberId] holds the pro authority. */
    fun setProUser(memberId: String, isPro: Boolean) {
        proMemberId = if (isPro) memberId else null
    }
}
