/*
 * The club's backend clients (ocean and mobile) over the backend's Retrofit, and the stock codes.
 */
package com.privovio.elsafen.di

import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_RETROFIT
import com.privovio.elsafen.service.MobileService
import com.privovio.elsafen.service.OceanService
import com.privovio.elsafen.service.StockListManager
import org.koin.dsl.module
import retrofit2.Retrofit

val clubModule = module {
    single { OceanService(get<Retrofit>(BACKEND2_RETROFIT).create(OceanService.Service::class.java), get(BACKEND2_GSON)) }
    single { MobileService(get<Retrofit>(BACKEND2_RETROFIT).create(MobileService.Service::class.java), get(BACKEND2_GSON)) }
    single { StockListManager(get()) }
}
