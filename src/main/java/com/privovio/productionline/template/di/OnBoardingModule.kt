/*
 * The onboarding flows' Koin module: the current user, the serial-number backend and use case on
 * the backend's Retrofit, and the first-time answers of the novice guide and the filter, both kept
 * in the onboarding preferences.
 */
package com.privovio.productionline.template.di

import android.content.Context
import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_RETROFIT
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.productionline.template.model.usecase.cyralix.NoviceGuideUseCase
import com.privovio.productionline.template.model.usecase.serialnumber.SerialNumberUseCase
import com.privovio.productionline.template.model.usecase.serialnumber.SerialNumberWeb
import com.privovio.productionline.template.model.user.User
import com.privovio.productionline.template.templatev2.FilterGuideViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit

val onBoardingModule: Module = module {
    single { User(get(BACKEND2_SETTING)) }
    single {
        SerialNumberWeb(
            get<Retrofit>(BACKEND2_RETROFIT).create(SerialNumberWeb.Service::class.java),
            get(BACKEND2_SETTING),
            get(BACKEND2_GSON)
        )
    }
    single { SerialNumberUseCase(get(), get()) }
    single { NoviceGuideUseCase(onBoardingPreferences()) }
    viewModel { FilterGuideViewModel(onBoardingPreferences()) }
}

private fun Scope.onBoardingPreferences() =
    androidContext().getSharedPreferences("template_onboarding", Context.MODE_PRIVATE)
