/*
 * The ad notification info feature's Koin module: its web client on the backend's Retrofit, and its
 * view model, created with (memberId, isPro) in that order.
 */
@file:JvmName("ObvoRoInfoModuleKt")

package com.privovio.adnotifyinfo.di

import com.privovio.adnotifyinfo.data.ObvoRoInfoWeb
import com.privovio.adnotifyinfo.ui.ObvoRoInfoViewModel
import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_RETROFIT
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

val obvoRoInfoModule: Module = module {
    single { ObvoRoInfoWeb(get<Retrofit>(BACKEND2_RETROFIT).create(ObvoRoInfoWeb.Service::class.java), get(BACKEND2_GSON)) }
    viewModel { (memberId: String, isPro: Boolean) -> ObvoRoInfoViewModel(memberId, isPro, get()) }
}
