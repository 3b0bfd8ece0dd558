/*
 * The Koin module of the pocket order area: its preferences, use cases and view models.
 */
package com.privovio.authoritypocketorder.di

import com.google.firebase.messaging.FirebaseMessaging
import com.privovio.authoritypocketorder.feature.accounting.settlement.RecentSettlementViewModel
import com.privovio.authoritypocketorder.feature.accounting.settlement.usecase.GetRecentSettlementUseCase
import com.privovio.authoritypocketorder.feature.certification.usecase.OneTimePasswordUseCase
import com.privovio.authoritypocketorder.feature.disclaimer.DisclaimerViewModel
import com.privovio.authoritypocketorder.feature.disclaimer.usecase.DisclaimerUseCase
import com.privovio.authoritypocketorder.feature.setting.SettingViewModel
import com.privovio.authoritypocketorder.local.PocketSecuritySharedPreferences
import com.privovio.authoritypocketorder.local.PocketSharedPreferences
import com.privovio.authoritypocketorder.usecase.internal.certification.CertificationUseCase
import com.privovio.authoritypocketorder.usecase.login.LoginSharedPreferences
import com.privovio.authoritypocketorder.usecase.login.LoginSharedPreferencesImpl
import com.privovio.authoritypocketorder.usecase.login.LoginUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * A single is built once and shared, a factory is built anew on each lookup, and a viewModel is
 * kept per ViewModelStore owner.
 */
val pocketModule: Module = module {
    // Both preference stores use androidContext(), so Koin must be started with an Android context
    // before these are first resolved.
    single { PocketSharedPreferences(androidContext()) }
    single { PocketSecuritySharedPreferences(androidContext()) }
    // Registered under the LoginSharedPreferences interface, so lookups must ask for the
    // interface; its two arguments are resolved by type when it is first built.
    single<LoginSharedPreferences> { LoginSharedPreferencesImpl(get(), get()) }
    // FirebaseMessaging's process-wide instance is registered so constructors here can get() it.
    single { FirebaseMessaging.getInstance() }
    factory { DisclaimerUseCase(get()) }
    viewModel { DisclaimerViewModel(get()) }
    // Each get() is resolved by the constructor parameter's type, so a change to a constructor's
    // parameters needs a matching change to its get() calls here.
    factory { LoginUseCase(get(), get(), get(), get()) }
    factory { CertificationUseCase(get()) }
    factory { OneTimePasswordUseCase(get(), get(), get(), get()) }
    viewModel { SettingViewModel(get(), get(), get(), get()) }
    factory { GetRecentSettlementUseCase(get(), get()) }
    // The view model gets a fresh use case, because the use case is a factory.
    viewModel { RecentSettlementViewModel(get()) }
}
