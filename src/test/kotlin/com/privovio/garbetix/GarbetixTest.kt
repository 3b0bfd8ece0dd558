package com.privovio.garbetix

import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.garbetix.data.video.cmoney.CmoneyVideoRemoteDataSource
import com.privovio.garbetix.domain.video.Video
import com.privovio.garbetix.domain.video.VideoService
import com.privovio.garbetix.domain.video.cmoney.GetCmoneyVideoUrlUseCase
import com.privovio.garbetix.domain.video.cmoney.GetCmoneyVideoUseCase
import com.privovio.garbetix.domain.video.watchedvideo.AddWatchedVideoUseCase
import com.privovio.garbetix.domain.video.youtube.GetYoutubeVideoUseCase
import com.privovio.garbetix.ui.videodetail.VideoDetailDeepLinkViewModel
import com.privovio.garbetix.ui.videopager.MediaSourceTypesDefaults
import com.privovio.standin.StandInServer
import com.privovio.standin.startStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class GarbetixTest {
    private lateinit var server: StandInServer
    private val koin get() = GlobalContext.get()

    @Before fun setUp() { server = startStandIn() }
    @After fun tearDown() { server.stop(); stopKoin(); Dispatchers.resetMain() }

    @Test
    fun theDataSourceListsATagsPageAndGivesAVideosUrlAndFailuresAreResults() = runBlocking {
        val dataSource = koin.get<CmoneyVideoRemoteDataSource>()
        val page = dataSource.getMediaList(1, 2, 1, MediaSourceTypesDefaults.cMoneyVideo).getOrThrow()
        assertEquals(listOf(102L, 105L), page.map { it.mediaId })
        assertEquals("http://media.example/103.m3u8", koin.get<GetCmoneyVideoUrlUseCase>()(103).getOrThrow())

        assertTrue(dataSource.getMediaList(0, 2, 1).exceptionOrNull() is NoSuchElementException)
        assertTrue(dataSource.getMediaUrl(999).exceptionOrNull() is ServerException)
    }

    @Test
    fun theDeepLinkViewModelShowsThePlaceholderThenTheServicesVideoAndRecordsItWatched() = runBlocking {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        val watched = mutableListOf<Video>()
        fun video(id: String, service: VideoService) = Video(id, service, "$service $id", null, "cover", null, null, true, false)
        loadKoinModules(module {
            single<GetCmoneyVideoUseCase> { object : GetCmoneyVideoUseCase { override fun invoke(videoId: String) = flowOf(video(videoId, VideoService.CMONEY)) } }
            single<GetYoutubeVideoUseCase> { object : GetYoutubeVideoUseCase { override fun invoke(videoId: String) = flowOf(video(videoId, VideoService.YOUTUBE)) } }
            single<AddWatchedVideoUseCase> { object : AddWatchedVideoUseCase { override suspend fun invoke(video: Video) { watched += video } } }
        })
        for (service in VideoService.entries) {
            val viewModel = koin.get<VideoDetailDeepLinkViewModel> { parametersOf("42", service) }
            val placeholder = viewModel.uiState.value
            assertTrue(placeholder.video.isPlaceholder && placeholder.video.id == "42" && placeholder.video.service == service)
            val loaded = withTimeout(5000) { viewModel.uiState.first { !it.video.isPlaceholder } }
            assertEquals(video("42", service), loaded.video)
            assertTrue(!loaded.rotationAvailable && !placeholder.rotationAvailable)
        }
        assertEquals(listOf(video("42", VideoService.CMONEY), video("42", VideoService.YOUTUBE)), watched)
    }
}
