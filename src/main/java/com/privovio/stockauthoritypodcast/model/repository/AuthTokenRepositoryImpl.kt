/*
 * Supplies access tokens by delegating to CommonWeb and taking out the token field.
 */
package com.privovio.stockauthoritypodcast.model.repository

import com.privovio.backend2.common.service.CommonWeb

class AuthTokenRepositoryImpl(
    private val commonWeb: CommonWeb,
) : AuthTokenRepository {

    override suspend fun getAccessToken(): Result<String> {
        // A null token becomes an empty string, and failures pass through unchanged.
        return commonWeb.getAccessToken().map { it.accessToken ?: "" }
    }

}
