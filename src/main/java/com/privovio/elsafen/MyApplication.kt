/*
 * The app's Application: keeps the application context for the resource helpers, starts Koin with
 * every module of the build, and holds the static subjects that screens publish to.
 */
package com.privovio.elsafen

import android.app.Application
import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import com.privovio.backend2.base.di.backend2Module
import com.privovio.cunstomgroup.di.customGroupModule
import com.privovio.authoritypocketorder.di.pocketUseCaseModule
import com.privovio.authoritypocketorder.di.pocketModule
import com.privovio.productionline.template.di.onBoardingModule
import com.privovio.adnotifyinfo.di.adNotifyInfoModule
import com.privovio.podcastbackend.di.PodcastModuleManager
import com.privovio.productionline.template.di.notificationModule
import com.privovio.stockauthoritypodcast.api.ReplacePodcastModuleManager
import com.privovio.stockauthoritypodcast.di.authTokenModule
import com.privovio.daldevan.data.service.di.notes2ServiceModule
import com.privovio.daldevan.di.daldeVanModule
import com.privovio.garbetix.di.garbetixModule
import com.privovio.pocket_domain.di.pocketDomainModule
import com.privovio.elsafen.di.vipModule
import com.privovio.elsafen.service.FlurryManager
import com.privovio.elsafen.service.analytic.FBEventLogger
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.privovio.elsafen.di.clubModule

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        initFirebase()
        startKoin {
            androidContext(this@MyApplication)
            modules(koinModules())
        }
        initAnalytics()
    }

    /**
     * The default FirebaseApp that FirebaseMessaging needs. There is no Firebase project here: the ids
     * are local placeholders, and the API key is deliberately not of Google's key format, so Firebase
     * Installations refuses before any request and the FCM token can't be had (login sends "").
     */
    private fun initFirebase() {
        if (FirebaseApp.getApps(this).isNotEmpty()) return
        FirebaseApp.initializeApp(
            this,
            FirebaseOptions.Builder()
                .setApplicationId("1:000000000000:android:0000000000000000")
                .setProjectId("local-placeholder")
                .setGcmSenderId("000000000000")
                .setApiKey("local-placeholder-no-key")
                .build()
        )
    }

    /** Facebook App Events (its SDK set up without auto-logging) and the Flurry adapter. */
    @Suppress("DEPRECATION")
    private fun initAnalytics() {
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id))
        FacebookSdk.setClientToken(getString(R.string.facebook_client_token))
        FacebookSdk.setAutoLogAppEventsEnabled(false)
        FacebookSdk.sdkInitialize(this)
        FBEventLogger.initLogger(this)
        FlurryManager.initializeFlurryAgent(this)
    }

    companion object {
        lateinit var appContext: Context
            private set

        private val crmInForeground: Subject<Boolean> = BehaviorSubject.createDefault(false)

        /** True while the customer-service page opened from the app is in the foreground. */
        @JvmStatic
        fun isCRMInForeground(): Subject<Boolean> = crmInForeground

        /** Every Koin module of the build, in load order. */
        fun koinModules(): List<Module> = listOf(
            backend2Module,
            customGroupModule,
            pocketUseCaseModule,
            pocketModule,
            onBoardingModule,
            adNotifyInfoModule,
            PodcastModuleManager.podcastBackendModule,
            ReplacePodcastModuleManager.podcastBackendModule,
            authTokenModule,
            notificationModule,
            notes2ServiceModule,
            daldeVanModule,
            garbetixModule,
            pocketDomainModule,
            vipModule,
            clubModule,
        )
    }
}
