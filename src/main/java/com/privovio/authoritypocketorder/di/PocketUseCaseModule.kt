/*
 * The pocket-order use cases and repositories that no screen of this area creates itself.
 */
package com.privovio.authoritypocketorder.di

import com.google.gson.Gson
import com.privovio.authoritypocketorder.feature.inventory.usecase.GetOrderableCommodityListUseCase
import com.privovio.authoritypocketorder.feature.order.usecase.DayTradeNotifyUseCase
import com.privovio.authoritypocketorder.feature.search.usecase.SearchHistoryUseCase
import com.privovio.authoritypocketorder.feature.search.usecase.SearchHistoryUseCaseImpl
import com.privovio.authoritypocketorder.repository.SearchCustomGroupRepository
import com.privovio.authoritypocketorder.repository.SearchCustomGroupRepositoryImpl
import com.privovio.authoritypocketorder.usecase.customgroup.GetCustomGroupCommodityIdsUseCase
import com.privovio.authoritypocketorder.usecase.login.state.GetLoginStateUseCase
import com.privovio.authoritypocketorder.usecase.signup.GetSignUpUrlUseCase
import com.privovio.authoritypocketorder.usecase.signup.GetSignUpUrlUseCaseImpl
import com.privovio.authoritypocketorder.usecase.tradeoption.GetAvailableTradeOptionUseCase
import com.privovio.authoritypocketorder.usecase.tradeoption.GetAvailableTradeOptionUseCaseImpl
import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_RETROFIT
import com.privovio.bratelin.stockproperty.repository.StockPropertyRepository
import com.privovio.bratelin.stockproperty.repository.StockPropertyRepositoryImpl
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Definitions here resolve their get() calls against every module loaded into the same Koin
 * application, not only this one.
 */
val pocketUseCaseModule = module {
    // Bound to the repository interface and shared as one instance by all users.
    single<SearchCustomGroupRepository> { SearchCustomGroupRepositoryImpl(get()) }
    factory { GetCustomGroupCommodityIdsUseCase(get()) }
    // A new plain Gson is made on each resolution, not the one registered under BACKEND2_GSON.
    factory<SearchHistoryUseCase> { SearchHistoryUseCaseImpl(get(), Gson()) }
    factory { DayTradeNotifyUseCase(get()) }
    // This use case has no dependencies, but as a factory it is still built anew on each lookup.
    factory<GetAvailableTradeOptionUseCase> { GetAvailableTradeOptionUseCaseImpl() }
    // Retrofit and Gson are both looked up by qualifier, so they come from the definitions
    // registered under the BACKEND2 names; the Retrofit instance turns the Service interface into
    // the web client.
    single<StockPropertyRepository> {
        StockPropertyRepositoryImpl(get<Retrofit>(BACKEND2_RETROFIT).create(StockPropertyRepositoryImpl.Service::class.java), get(BACKEND2_GSON))
    }
    // Built anew on each lookup, with its one argument resolved by type.
    factory { GetOrderableCommodityListUseCase(get()) }
    factory { GetLoginStateUseCase(get()) }
    // Registered under the GetSignUpUrlUseCase interface, so lookups must ask for the interface.
    factory<GetSignUpUrlUseCase> { GetSignUpUrlUseCaseImpl() }
}
