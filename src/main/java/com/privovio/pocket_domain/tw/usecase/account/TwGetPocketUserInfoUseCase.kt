/*
 * Fetches the logged-in user's info: access token, identity card and accounts.
 */
package com.privovio.pocket_domain.tw.usecase.account

import com.privovio.pocket_domain.tw.model.data.TwPocketUserInfo
import com.privovio.pocket_domain.tw.service.TwPocketWeb

class TwGetPocketUserInfoUseCase(private val web: TwPocketWeb) {
    suspend operator fun invoke(): Result<TwPocketUserInfo> = web.getUserInfo()
}
