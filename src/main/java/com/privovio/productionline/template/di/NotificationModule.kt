/*
 * The notification and user-profile Koin module: the local preferences, both notification
 * repositories and their use cases, the forum's article detail, the notification list's view
 * model (given memberId, channelId, articleNeedInfo and forumSettingInfo), and the photo change.
 */
package com.privovio.productionline.template.di

import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_RETROFIT
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.ocean.service.api.variable.ArticleNeedInfo
import com.privovio.productionline.template.model.LocalSP
import com.privovio.productionline.template.model.repository.notification.NotificationRepository
import com.privovio.productionline.template.model.repository.notification.NotificationRepositoryImpl
import com.privovio.productionline.template.model.repository.notification.NotificationV2Repository
import com.privovio.productionline.template.model.repository.notification.NotificationV2RepositoryImpl
import com.privovio.productionline.template.model.repository.userprofile.UserProfileRepository
import com.privovio.productionline.template.model.repository.userprofile.UserProfileRepositoryImpl
import com.privovio.productionline.template.model.usecase.notification.HasLatestNotificationUseCase
import com.privovio.productionline.template.model.usecase.notification.HasLatestNotificationV2UseCase
import com.privovio.productionline.template.model.usecase.notification.LoadingNotificationListUseCase
import com.privovio.productionline.template.model.usecase.notification.UpdateLatestArticleIdUseCase
import com.privovio.productionline.template.model.usecase.user.ChangeUserPhotoUseCase
import com.privovio.productionline.template.view.notification.list.NotificationListViewModel
import com.privovio.stockauthorityforum.model.data.ForumSettingInfo
import com.privovio.stockauthorityforum.usecase.model.ForumUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * The module needs an Android context through androidContext(). It also needs the backend's
 * BACKEND2_RETROFIT, BACKEND2_GSON and BACKEND2_SETTING definitions from a module loaded alongside
 * it.
 */
val notificationModule: Module = module {
    // A single LocalSP, so everything that reads or stores the latest article id goes through one
    // wrapper over the same preferences file.
    single { LocalSP(androidContext()) }
    // Bound as the interface type, so consumers ask for NotificationRepository. Its one
    // constructor argument is resolved by type.
    single<NotificationRepository> { NotificationRepositoryImpl(get()) }
    // The Service is created from the shared backend Retrofit, so its paths resolve against that
    // Retrofit's base URL. Errors are parsed with the backend's Gson.
    single<NotificationV2Repository> {
        NotificationV2RepositoryImpl(
            get<Retrofit>(BACKEND2_RETROFIT).create(NotificationV2RepositoryImpl.Service::class.java),
            get(BACKEND2_GSON)
        )
    }
    // Factories, so each injection gets a new instance. Their two-argument constructors are filled
    // by type from the definitions in the graph.
    factory { HasLatestNotificationUseCase(get(), get()) }
    factory { HasLatestNotificationV2UseCase(get(), get()) }
    factory { UpdateLatestArticleIdUseCase(get()) }
    factory { LoadingNotificationListUseCase(get()) }
    factory { ForumUseCase(get()) }
    // The four values must be passed as parameters when the view model is requested, in this order
    // and with these types. The two get() calls fill the first and fifth constructor arguments
    // from the graph.
    viewModel { (memberId: Long, channelId: Long, articleNeedInfo: ArticleNeedInfo, forumSettingInfo: ForumSettingInfo) ->
        NotificationListViewModel(get(), memberId, channelId, articleNeedInfo, get(), forumSettingInfo)
    }
    // Bound as the interface and built from the shared Retrofit, the backend setting and Gson,
    // each looked up by its qualifier.
    single<UserProfileRepository> {
        UserProfileRepositoryImpl(
            get<Retrofit>(BACKEND2_RETROFIT).create(UserProfileRepositoryImpl.Service::class.java),
            get(BACKEND2_SETTING),
            get(BACKEND2_GSON)
        )
    }
    // A factory whose single constructor argument is resolved by type, so it gets a new instance
    // on each injection.
    factory { ChangeUserPhotoUseCase(get()) }
}
