/*
 * Use case contract returning the authentication token as a Result.
 */
package com.privovio.stockauthoritypodcast.model.usecase

/**
 * ● 功能：取得認證token
 */
interface GetAuthTokenUseCase {

    suspend operator fun invoke(): Result<String>

}
