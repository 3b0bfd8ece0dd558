/*
 * The pocket-order use cases and repositories that no screen of this area creates itself.
 */
package com.privovio.authoritypocketorder.di

import com.privovio.authoritypocketorder.repository.SearchCustomGroupRepository
import com.privovio.authoritypocketorder.repository.SearchCustomGroupRepositoryImpl
import com.privovio.authoritypocketorder.usecase.customgroup.GetCustomGroupCommodityIdsUseCase
import org.koin.dsl.module

val pocketUseCaseModule = module {
    single<SearchCustomGroupRepository> { SearchCustomGroupRepositoryImpl(get()) }
    factory { GetCustomGroupCommodityIdsUseCase(get()) }
}
