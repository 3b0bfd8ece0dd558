/*
 * Invokes the use case by forwarding directly to the repository, adding no caching or
 * transformation.
 */
package com.privovio.stockauthoritypodcast.model.usecase

import com.privovio.stockauthoritypodcast.model.repository.AuthTokenRepository

class GetAuthTokenUseCaseImpl(
    private val repository: AuthTokenRepository,
) : GetAuthTokenUseCase {

    override suspend fun invoke(): Result<String> = repository.getAccessToken()

}
