/*
 * Registers the videos with Koin: the media and YouTube web clients, the media remote data source
 * and video repository, the video, video URL, live-stream and watched-video use cases, and the
 * deep-link video detail view model, which takes the video id and service as parameters.
 */
package com.privovio.garbetix.di

import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_RETROFIT
import com.privovio.backend2.media.service.MediaWeb
import com.privovio.garbetix.data.video.cmoney.CmoneyVideoRemoteDataSource
import com.privovio.garbetix.data.video.cmoney.CmoneyVideoRepository
import com.privovio.garbetix.data.video.cmoney.CmoneyVideoRemoteDataSourceImpl
import com.privovio.garbetix.data.video.youtube.YoutubeWeb
import com.privovio.garbetix.domain.video.VideoRepository
import com.privovio.garbetix.domain.video.VideoService
import com.privovio.garbetix.domain.video.cmoney.GetCmoneyVideo
import com.privovio.garbetix.domain.video.cmoney.GetCmoneyVideoUseCase
import com.privovio.garbetix.domain.video.cmoney.GetCmoneyVideoUrl
import com.privovio.garbetix.domain.video.cmoney.GetCmoneyVideoUrlUseCase
import com.privovio.garbetix.domain.video.cmoney.GetLiveStreams
import com.privovio.garbetix.domain.video.cmoney.GetLiveStreamsUseCase
import com.privovio.garbetix.domain.video.watchedvideo.AddWatchedVideo
import com.privovio.garbetix.domain.video.watchedvideo.AddWatchedVideoUseCase
import com.privovio.garbetix.domain.video.youtube.GetYoutubeVideo
import com.privovio.garbetix.domain.video.youtube.GetYoutubeVideoUseCase
import com.privovio.garbetix.ui.videodetail.VideoDetailDeepLinkViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Singles are shared across the whole Koin context, while each factory gives a new use case on
 * every get(); get() calls are resolved by type, so every registration depends on the types
 * registered here or in the backend module.
 */
val garbetixModule: Module = module {
    // Both web clients are built from the same qualified backend Retrofit and Gson, each from its
    // own Service interface.
    single { MediaWeb(get<Retrofit>(BACKEND2_RETROFIT).create(MediaWeb.Service::class.java), get(BACKEND2_GSON)) }
    // Bound to its interface, so the repository and the URL use case that ask for it share this
    // one data source.
    single<CmoneyVideoRemoteDataSource> { CmoneyVideoRemoteDataSourceImpl(get()) }
    // Its get() resolves to the data source above, its only constructor parameter.
    factory<GetCmoneyVideoUrlUseCase> { GetCmoneyVideoUrl(get()) }
    // Bound as VideoRepository, so any get() of that type gets this one instance over the shared
    // data source.
    single<VideoRepository> { CmoneyVideoRepository(get()) }
    factory<GetLiveStreamsUseCase> { GetLiveStreams(get()) }
    // Its get() resolves to the media web client single registered first.
    factory<GetCmoneyVideoUseCase> { GetCmoneyVideo(get()) }
    single { YoutubeWeb(get<Retrofit>(BACKEND2_RETROFIT).create(YoutubeWeb.Service::class.java), get(BACKEND2_GSON)) }
    // Its get() resolves to the YouTube web client single just above.
    factory<GetYoutubeVideoUseCase> { GetYoutubeVideo(get()) }
    // A single, so every injection shares one in-memory list of watched videos for as long as the
    // Koin context lives.
    single<AddWatchedVideoUseCase> { AddWatchedVideo() }
    // The id and service are taken in this order from the caller's parameters; the four get()
    // calls are filled by the view model's constructor parameter types.
    viewModel { (videoId: String, videoService: VideoService) ->
        VideoDetailDeepLinkViewModel(videoId, videoService, get(), get(), get(), get())
    }
}
