/*
 * The custom-group web client, the API over it and the provider that keeps the groups it reads.
 */
package com.privovio.cunstomgroup.di

import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_RETROFIT
import com.privovio.backend2.customgroup2.service.CustomGroup2Web
import com.privovio.cunstomgroup.model.group.CustomGroupApi
import com.privovio.cunstomgroup.model.group.CustomGroupProvider
import com.privovio.cunstomgroup.model.group.ICustomGroupApi
import com.privovio.cunstomgroup.model.group.ICustomGroupProvider
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit

val customGroupModule = module {
    // The Retrofit and Gson come from the BACKEND2_RETROFIT and BACKEND2_GSON qualifiers, which
    // another loaded module must register.
    single { CustomGroup2Web(get<Retrofit>(BACKEND2_RETROFIT).create(CustomGroup2Web.Service::class.java), get(BACKEND2_GSON)) }
    single<ICustomGroupApi> { CustomGroupApi(get()) }
    // binds registers this one instance under ICustomGroupProvider too, so both lookups share the
    // same cache; get() resolves to the ICustomGroupApi single above.
    single { CustomGroupProvider(get()) } binds arrayOf(ICustomGroupProvider::class)
}
