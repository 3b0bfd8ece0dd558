/*
 * The Koin module of the pocket order area: its preferences, use cases and view models.
 */
package com.privovio.authoritypocketorder.di

import com.privovio.authoritypocketorder.feature.disclaimer.DisclaimerViewModel
import com.privovio.authoritypocketorder.feature.disclaimer.usecase.DisclaimerUseCase
import com.privovio.authoritypocketorder.local.PocketSharedPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val pocketModule: Module = module {
    single { PocketSharedPreferences(androidContext()) }
    factory { DisclaimerUseCase(get()) }
    viewModel { DisclaimerViewModel(get()) }
}
