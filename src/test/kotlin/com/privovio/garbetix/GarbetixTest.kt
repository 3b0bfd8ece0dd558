/*
 * Runs the video module against the server from startStandIn, taking every object from Koin's
 * GlobalContext. The first test checks the remote data source's paging and URL lookup. Its
 * failures come back as failed Result values instead of being thrown. It also checks what the
 * live-stream use case returns for ChargeType.ALL. The second test checks that the deep-link view
 * model first exposes a placeholder built from the id and service, then the server's video. Both
 * loads must also be recorded by the watched-video use case, in order.
 */
package com.privovio.garbetix

import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.garbetix.data.video.cmoney.CmoneyVideoRemoteDataSource
import com.privovio.garbetix.domain.ChargeType
import com.privovio.garbetix.domain.video.VideoService
import com.privovio.garbetix.domain.video.cmoney.GetCmoneyVideoUrlUseCase
import com.privovio.garbetix.domain.video.cmoney.GetLiveStreamsUseCase
import com.privovio.garbetix.domain.video.watchedvideo.AddWatchedVideo
import com.privovio.garbetix.domain.video.watchedvideo.AddWatchedVideoUseCase
import com.privovio.garbetix.ui.videodetail.VideoDetailDeepLinkViewModel
import com.privovio.garbetix.ui.videopager.MediaSourceTypesDefaults
import com.privovio.standin.StandInServer
import com.privovio.standin.startStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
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
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class GarbetixTest {
    private lateinit var server: StandInServer
    /**
     * A getter, so each call reads whatever Koin context is current.
     */
    private val koin get() = GlobalContext.get()

    @Before fun setUp() { server = startStandIn() }
    /**
     * Resets Main because the second test replaces it.
     */
    @After fun tearDown() { server.stop(); stopKoin(); Dispatchers.resetMain() }

    @Test
    fun theDataSourceListsATagsPageAndGivesAVideosUrlAndFailuresAreResults() = runBlocking {
        val dataSource = koin.get<CmoneyVideoRemoteDataSource>()
        // getOrThrow rethrows a failed Result, so any error fails the test here; these arguments
        // must yield ids 102 and 105.
        val page = dataSource.getMediaList(1, 2, 1, MediaSourceTypesDefaults.cMoneyVideo).getOrThrow()
        assertEquals(listOf(102L, 105L), page.map { it.mediaId })
        assertEquals("http://media.example/103.m3u8", koin.get<GetCmoneyVideoUrlUseCase>()(103).getOrThrow())

        // A zero first argument fails with NoSuchElementException inside the Result, and an
        // unknown video id fails with ServerException.
        assertTrue(dataSource.getMediaList(0, 2, 1).exceptionOrNull() is NoSuchElementException)
        assertTrue(dataSource.getMediaUrl(999).exceptionOrNull() is ServerException)

        // ChargeType.ALL keeps both the private stream 104 and the public stream 105.
        val liveStreams = koin.get<GetLiveStreamsUseCase>()(2, 2, ChargeType.ALL).getOrThrow()
        assertEquals(listOf("104" to false, "105" to true), liveStreams.map { it.id to it.isPublic })
    }

    @Test
    fun theDeepLinkViewModelShowsThePlaceholderThenTheServersVideoAndRecordsItWatched() = runBlocking {
        // An unconfined main dispatcher makes view-model work start at once on this thread.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        // One CMONEY id and one YouTube id, each paired with the title the server returns.
        for ((id, service, title) in listOf(Triple("103", VideoService.CMONEY, "Video 103"), Triple("yt-aBc123", VideoService.YOUTUBE, "YouTube aBc123"))) {
            val viewModel = koin.get<VideoDetailDeepLinkViewModel> { parametersOf(id, service) }
            // Read before any suspension, when only the placeholder can be present.
            val placeholder = viewModel.uiState.value.video
            assertTrue(placeholder.isPlaceholder && placeholder.id == id && placeholder.service == service)
            // Waits up to 5000 ms for the first non-placeholder state; withTimeout throws if none
            // arrives.
            val loaded = withTimeout(5000) { viewModel.uiState.first { !it.video.isPlaceholder } }
            // Rotation is unavailable for both videos.
            assertEquals(listOf(id, service, title, false), listOf(loaded.video.id, loaded.video.service, loaded.video.title, loaded.rotationAvailable))
        }
        // The use case is cast to AddWatchedVideo to read what it recorded, in load order.
        assertEquals(listOf("103", "yt-aBc123"), (koin.get<AddWatchedVideoUseCase>() as AddWatchedVideo).watchedVideos.map { it.id })
    }
}
