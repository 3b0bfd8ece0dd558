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
import com.privovio.pocket_domain.di.pocketDomainModule

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        startKoin {
            androidContext(this@MyApplication)
            modules(koinModules())
        }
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
            pocketDomainModule,
        )
    }
}
