/*
 * Contract for fetching an access token, wrapped in a Result.
 */
package com.privovio.stockauthoritypodcast.model.repository

interface AuthTokenRepository {

    /**
     * ● 功能：取得access token
     */
    suspend fun getAccessToken(): Result<String>

}
