/*
 * The backend's Koin qualifiers and the module that registers its Setting, Gson and Retrofit.
 * The Retrofit's base URL is the Setting's domain, which starts as the app's `backend_domain_url`.
 */
package com.privovio.backend2.base.di

import com.google.gson.Gson
import com.privovio.backend2.base.model.manager.GlobalBackend2Manager
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.cellphone.service.CellphoneWeb
import com.privovio.backend2.common.service.CommonWeb
import com.privovio.backend2.ocean.service.OceanWeb
import com.privovio.elsafen.R
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Each definition below that needs the backend's Setting, Gson or Retrofit asks for it by one of
 * these names. A get() without the name would look for an unqualified definition of that type
 * instead.
 */
val BACKEND2_GSON = named("BACKEND2_GSON")
val BACKEND2_RETROFIT = named("BACKEND2_RETROFIT")
val BACKEND2_SETTING = named("BACKEND2_SETTING")

val backend2Module: Module = module {
    // A single shared instance, so GlobalBackend2Manager and every web client given it hold this
    // same object. A token written into it is then seen by all of them.
    single(BACKEND2_SETTING) { Setting(androidContext().getString(R.string.backend_domain_url)) }
    single(BACKEND2_GSON) { Gson() }
    single(BACKEND2_RETROFIT) {
        // The base URL is read once, when this single is first created, so a later change to
        // Setting.domainUrl does not move this Retrofit. Retrofit rejects a base URL whose path
        // does not end in "/", so backend_domain_url must end with one.
        Retrofit.Builder()
            .baseUrl(get<Setting>(BACKEND2_SETTING).domainUrl)
            .client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create(get<Gson>(BACKEND2_GSON)))
            .build()
    }
    single { GlobalBackend2Manager(get(BACKEND2_SETTING)) }
    // Every web client gets its Service from the one shared Retrofit. CommonWeb also gets the
    // Setting, because it reads the access token at each call.
    single { CommonWeb(get<Retrofit>(BACKEND2_RETROFIT).create(CommonWeb.Service::class.java), get(BACKEND2_SETTING), get(BACKEND2_GSON)) }
    single { CellphoneWeb(get<Retrofit>(BACKEND2_RETROFIT).create(CellphoneWeb.Service::class.java), get(BACKEND2_GSON)) }
    single { OceanWeb(get<Retrofit>(BACKEND2_RETROFIT).create(OceanWeb.Service::class.java), get(BACKEND2_GSON)) }
}
