/*
 * The ad notification info feature's Koin module: its web client on the backend's Retrofit, and its
 * view model, created with (memberId, isPro) in that order.
 */
package com.privovio.adnotifyinfo.di

import com.privovio.adnotifyinfo.data.AdNotifyInfoWeb
import com.privovio.adnotifyinfo.ui.AdNotifyInfoViewModel
import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_RETROFIT
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

val adNotifyInfoModule: Module = module {
    single { AdNotifyInfoWeb(get<Retrofit>(BACKEND2_RETROFIT).create(AdNotifyInfoWeb.Service::class.java), get(BACKEND2_GSON)) }
    viewModel { (memberId: String, isPro: Boolean) -> AdNotifyInfoViewModel(memberId, isPro, get()) }
}
