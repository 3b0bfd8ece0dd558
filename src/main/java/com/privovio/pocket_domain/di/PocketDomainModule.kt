/*
 * The Koin module of the pocket domain: the session, the broker's web client (from the backend's
 * Retrofit, so it talks to the app's one server) and the TW use cases.
 */
package com.privovio.pocket_domain.di

import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_RETROFIT
import com.privovio.pocket_domain.common.session.PocketSession
import com.privovio.pocket_domain.tw.service.TwPocketWeb
import com.privovio.pocket_domain.tw.usecase.account.TwGetPocketUserInfoUseCase
import com.privovio.pocket_domain.tw.usecase.connectstatus.TwGetUpdatedConnectStatusUseCase
import com.privovio.pocket_domain.tw.usecase.connectstatus.TwGetUpdatedLoginStatusUseCase
import com.privovio.pocket_domain.tw.usecase.delivery.TwGetDeliveryDetailUseCase
import com.privovio.pocket_domain.tw.usecase.login.TwIdentityCardLoginUseCase
import com.privovio.pocket_domain.tw.usecase.logout.TwLogoutUseCase
import com.privovio.pocket_domain.tw.usecase.otp.TwGetOtpUseCase
import com.privovio.pocket_domain.tw.usecase.otp.TwGetOtpUserCellphoneUseCase
import com.privovio.pocket_domain.tw.usecase.otp.TwVerifyOtpUseCase
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

val pocketDomainModule: Module = module {
    // Declared single, so every use case here that takes a PocketSession gets the same instance. A
    // token the login use case stores is therefore the one the web client reads, and the status
    // flows watch that same session.
    single { PocketSession() }
    // Retrofit and Gson are looked up by the backend's qualifiers, so the module defining
    // BACKEND2_RETROFIT and BACKEND2_GSON must be loaded too. The unqualified get() in the middle
    // resolves the single PocketSession above.
    single { TwPocketWeb(get<Retrofit>(BACKEND2_RETROFIT).create(TwPocketWeb.Service::class.java), get(), get(BACKEND2_GSON)) }
    // The use cases are factories, so each injection builds a new one. Login and logout take two
    // arguments resolved by type, and the others take one.
    factory { TwIdentityCardLoginUseCase(get(), get()) }
    factory { TwLogoutUseCase(get(), get()) }
    factory { TwGetPocketUserInfoUseCase(get()) }
    // The two status use cases receive only the session and read its flows. They never go through
    // the web client.
    factory { TwGetUpdatedLoginStatusUseCase(get()) }
    factory { TwGetUpdatedConnectStatusUseCase(get()) }
    factory { TwGetDeliveryDetailUseCase(get()) }
    factory { TwGetOtpUserCellphoneUseCase(get()) }
    factory { TwGetOtpUseCase(get()) }
    factory { TwVerifyOtpUseCase(get()) }
}
