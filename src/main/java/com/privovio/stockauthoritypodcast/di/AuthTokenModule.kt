/*
 * Koin definitions of the access-token chain: the repository over CommonWeb and the use case over
 * the repository.
 */
package com.privovio.stockauthoritypodcast.di

import com.privovio.stockauthoritypodcast.model.repository.AuthTokenRepository
import com.privovio.stockauthoritypodcast.model.repository.AuthTokenRepositoryImpl
import com.privovio.stockauthoritypodcast.model.usecase.GetAuthTokenUseCase
import com.privovio.stockauthoritypodcast.model.usecase.GetAuthTokenUseCaseImpl
import org.koin.core.module.Module
import org.koin.dsl.module

val authTokenModule: Module = module {
    single<AuthTokenRepository> { AuthTokenRepositoryImpl(get()) }
    factory<GetAuthTokenUseCase> { GetAuthTokenUseCaseImpl(get()) }
}
