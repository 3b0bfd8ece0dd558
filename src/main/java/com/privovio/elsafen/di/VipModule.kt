/*
 * Koin definitions of the VIP hub and the learning screens: the user, the CRM client, the trial
 * and A/B manager, the subscription page helper, the VIP hub's view model and the pager adapter.
 */
package com.privovio.elsafen.di

import com.privovio.application_crm.CRMManager
import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_RETROFIT
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.privovio.elsafen.service.EmilyTrialAbTestManager
import com.privovio.elsafen.service.UserService
import com.privovio.elsafen.utility.OpenSubscriptionPageHelper
import com.privovio.elsafen.utility.PageAdapter
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.privovio.elsafen.view.vip.club.VIPMainViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

val vipModule = module {
    single { UserService.instance }
    single { CRMManager(get<Retrofit>(BACKEND2_RETROFIT).create(CRMManager.Service::class.java), get(BACKEND2_SETTING), get(BACKEND2_GSON)) }
    single { EmilyTrialAbTestManager(FirebaseRemoteConfig.getInstance()) }
    single { OpenSubscriptionPageHelper() }
    viewModel { VIPMainViewModel(get(), get()) }
    factory { (fragmentManager: FragmentManager, lifecycle: Lifecycle) -> PageAdapter(fragmentManager, lifecycle) }
}
