/*
 * Tests the podcast module against the server and checks two dialogs. Both web clients fetch a
 * single episode and pages of an episode list in either order, and they fail on unknown ids. The
 * record endpoint is called through a Retrofit service built by hand, and the auth-token use case
 * is tried with a valid and an expired session. The dialogs are the loading dialog fragment and
 * the external-link confirmation composable. Only the tests that use the network start a server.
 * tearDown stops the server when one was started, and always stops Koin.
 */
package com.privovio.stockauthoritypodcast

import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.podcastbackend.web.PodcastWeb
import com.privovio.standin.StandInServer
import com.privovio.standin.startStandIn
import com.privovio.stockauthoritypodcast.api.ReplacePodcastModuleManager.PODCAST_GSON
import com.privovio.stockauthoritypodcast.api.ReplacePodcastModuleManager.PODCAST_SETTING
import com.privovio.stockauthoritypodcast.api.ReplacePodcastRetrofitGenerator
import com.privovio.stockauthoritypodcast.api.ReplacePodcastServiceGenerator
import com.privovio.stockauthoritypodcast.api.ReplacePodcastWeb
import com.privovio.stockauthoritypodcast.model.usecase.GetAuthTokenUseCase
import com.privovio.stockauthoritypodcast.view.ixsano.LoadingDialogFragment
import com.privovio.template_framework.component.groupchat.ExternalLinkConfirmationDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PodcastTest {
    /**
     * The compose rule launches its activity before every test, but only the link-dialog test
     * composes anything into it.
     */
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()
    /**
     * Nullable because the dialog tests run without a server.
     */
    private var server: StandInServer? = null
    private val koin get() = GlobalContext.get()

    @After fun tearDown() { server?.stop(); stopKoin() }

    @Test
    fun bothPodcastClientsServeEpisodesPagedInOrderAndFailOnUnknownIds() = runBlocking {
        server = startStandIn()
        val base = koin.get<PodcastWeb>()
        val replace = koin.get<ReplacePodcastWeb>()
        assertEquals("Episode 2", base.getPodcasterSingleEpisodeResponse(9002).getOrThrow().title)
        // The two clients return different shapes for the same episode: one exposes the title, the
        // other a nested podcast with its trackName.
        assertEquals("Market Talk", replace.getPodcasterSingleEpisodeResponse(9002).getOrThrow().podcast?.trackName)
        // before the newest episode, two of them, newest first / oldest first
        val newestFirst = base.getPodcasterEpisodeListResponse(2, 1700000300, 0, 501).getOrThrow()
        assertEquals(listOf(9002L, 9001L), newestFirst.episodes!!.map { it.id })
        val oldestFirst = replace.getPodcasterEpisodeListResponse(2, 0, 1, 501).getOrThrow()
        assertEquals(listOf(9001L, 9002L), oldestFirst.episodes!!.map { it.id })
        // An unknown episode id surfaces as a failed Result whose message is "HTTP 404", not as an
        // empty response.
        assertEquals("HTTP 404", base.getPodcasterSingleEpisodeResponse(1).exceptionOrNull()?.message)
        // The replacement client fails the same way when the last argument names an unknown id.
        assertEquals("HTTP 404", replace.getPodcasterEpisodeListResponse(2, 0, 0, 999).exceptionOrNull()?.message)
    }

    @Test
    fun theRecordCallReachesTheServerForItsEpisode() = runBlocking {
        server = startStandIn()
        // Builds a Retrofit from the module's named Gson and Setting and turns it into the
        // service, so the test sees the raw response and its status code.
        val service = ReplacePodcastServiceGenerator(ReplacePodcastRetrofitGenerator(koin.get(PODCAST_GSON), koin.get(PODCAST_SETTING)).invoke()).invoke()
        // The known episode 9002 gets 204, and the unknown id 1 gets 404.
        assertEquals(listOf(204, 404), listOf(9002L, 1L).map { service.getPodcastRecordResponse(it).code() })
    }

    @Test
    fun authTokenUseCaseReturnsTheServersTokenAndPassesAFailureThrough() = runBlocking {
        server = startStandIn()
        val setting = koin.get<Setting>(BACKEND2_SETTING)
        setting.accessToken = "guest-session"
        // The session set on the backend Setting is traded for the token the server holds for it.
        assertEquals("token-guest-0001", koin.get<GetAuthTokenUseCase>()().getOrThrow())
        setting.accessToken = "expired"
        // An expired session returns a failed Result that carries a ServerException instead of
        // throwing.
        assertTrue(koin.get<GetAuthTokenUseCase>()().exceptionOrNull() is ServerException)
    }

    @Test
    fun loadingDialogShowsAndCancelsOnBackButNotOnOutsideTouch() {
        // setup() takes the activity through create, start and resume, so that fragment
        // transactions can commit.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        LoadingDialogFragment.newInstance().show(activity.supportFragmentManager)
        // show commits its transaction asynchronously, and idling the main looper runs it before
        // the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as LoadingDialogFragment
        val dialog = fragment.requireDialog()
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
        // Back cancels the dialog. After the looper is idled, the fragment is also removed from
        // the manager.
        dialog.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertNull(activity.supportFragmentManager.findFragmentByTag("LoadingDialogFragment"))
    }

    @Test
    fun linkDialogDismissesOnCancelAndOpensTheUrlOnConfirm() {
        // Drives the dialog's visibility; the callback sets it to false.
        val show = mutableStateOf(true)
        compose.setContent {
            // The same callback runs on both Cancel and Open, since the test expects the dialog to
            // be gone after each.
            ExternalLinkConfirmationDialog(show.value, "Leave app", "Open link?", "Open", "Cancel", "https://example.org/a") { show.value = false }
        }
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Open link?").assertDoesNotExist()
        // Cancelling starts no activity.
        assertNull(shadowOf(compose.activity).nextStartedActivity)

        // runOnIdle sets the state on the UI thread once composition has settled, so the dialog is
        // shown again.
        compose.runOnIdle { show.value = true }
        compose.onNodeWithText("Open").performClick()
        compose.onNodeWithText("Open link?").assertDoesNotExist()
        // nextStartedActivity takes the intent queued by the Open click, which must be ACTION_VIEW
        // with the URL as its data.
        val started = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.org/a", started.action to started.dataString)
    }
}
