/*
 * Exercises the notification features against a server started before each test, with every object
 * taken from Koin's global container: the list view model's merged, paged list and its detail and
 * empty events, the two latest-notification checks before and after the latest id is stored, and
 * the photo-change use case under a known and an unknown access token. setUp calls startStandIn,
 * which reads GlobalContext, so Koin must already be running when setUp runs. tearDown stops both
 * the server and Koin, so each test starts from fresh state. Results that arrive on the main
 * thread are read through await, which drains the Robolectric main looper and polls.
 */
package com.privovio.productionline.template

import android.os.Looper
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.ocean.service.api.variable.ArticleNeedInfo
import com.privovio.productionline.template.model.usecase.notification.HasLatestNotificationUseCase
import com.privovio.productionline.template.model.usecase.notification.HasLatestNotificationV2UseCase
import com.privovio.productionline.template.model.usecase.notification.UpdateLatestArticleIdUseCase
import com.privovio.productionline.template.model.usecase.notification.data.HasLatestNotificationData
import com.privovio.productionline.template.model.usecase.user.ChangeUserPhotoUseCase
import com.privovio.productionline.template.view.notification.list.NotificationListViewModel
import com.privovio.productionline.template.view.notification.list.data.NotificationListEvent
import com.privovio.standin.StandInServer
import com.privovio.standin.UserProfileRoutes
import com.privovio.standin.startStandIn
import com.privovio.stockauthorityforum.model.data.ForumSettingInfo
import java.io.File
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    /**
     * Assigned in setUp before every test; tearDown stops it.
     */
    private lateinit var server: StandInServer
    /**
     * A getter rather than a stored value, so each use reads the container that is current after
     * an earlier test's stopKoin.
     */
    private val koin get() = GlobalContext.get()

    @Before fun setUp() { server = startStandIn() }
    /**
     * stopKoin discards the global container, so the next test's setUp only works if Koin is
     * started again before it.
     */
    @After fun tearDown() { server.stop(); stopKoin() }

    /**
     * Koin hands these values to the view model's definition by position, so their order must
     * match the order in which that definition reads its parameters.
     */
    private fun viewModel(memberId: Long) = koin.get<NotificationListViewModel> {
        parametersOf(memberId, 7L, ArticleNeedInfo(), ForumSettingInfo())
    }

    /** Runs the main looper until [read] gives a value. */
    private fun <T : Any> await(read: () -> T?): T {
        // 500 rounds with a 10 ms sleep each give roughly five seconds, plus the time spent
        // idling, before the test fails.
        repeat(500) {
            // Runs every task due on the main looper, so work posted to the main thread has
            // finished before read is tried.
            shadowOf(Looper.getMainLooper()).idle()
            // Because repeat and let are inline, this return leaves await itself with the first
            // non-null value.
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun listViewModelListsNewestFirstWithoutDuplicatesPagesAndOpensAnArticle() {
        val vm = viewModel(1001)
        // The safe cast gives null while the value holds any other event, so polling continues
        // until a Normal list appears.
        val page1 = await { vm.notificationShowData.value as? NotificationListEvent.Normal }.items
        // both tabs merged by time, article 12 (in both) once, with the labels for a missing author and stock
        assertEquals(listOf(11L, 21L, 12L), page1.map { it.articleId })
        assertEquals("老師" to "個股", page1[2].authorName to page1[2].commName)

        vm.loadNextPage()
        // The first page's Normal event is still the value right after loadNextPage, and takeIf
        // rejects it until more than three items are present.
        val page2 = await { (vm.notificationShowData.value as? NotificationListEvent.Normal)?.items?.takeIf { it.size > 3 } }
        // The second page is appended after the three items already listed rather than replacing
        // them.
        assertEquals(listOf(11L, 21L, 12L, 13L), page2.map { it.articleId })

        vm.loadDetailArticle(11)
        // The detail event replaces the list in the same notificationShowData; article is a
        // Result, and getOrThrow rethrows a failed load.
        val detail = await { vm.notificationShowData.value as? NotificationListEvent.DetailArticle }
        assertEquals("Opening notes", detail.article.getOrThrow().title)

        val empty = viewModel(1002)
        // await takes the first non-null value it sees, so that value must already be
        // NoNotification and not an empty Normal list.
        assertEquals(NotificationListEvent.NoNotification, await { empty.notificationShowData.value })
    }

    @Test
    fun latestCheckSaysNewUntilTheIdIsStoredAndFailuresDifferByVersion() = runBlocking {
        val byChannel = koin.get<HasLatestNotificationUseCase>()
        // The first check is keyed by channel and returns its data directly; the V2 check is keyed
        // by member and wraps its data in a Result.
        val byMember = koin.get<HasLatestNotificationV2UseCase>()
        assertEquals(HasLatestNotificationData(true, 11), byChannel(7))
        assertEquals(HasLatestNotificationData(true, 11), byMember(1001).getOrThrow())

        // Stores 11 as the latest id seen. Both checks then report no news while still naming 11,
        // so this call has to come between the two pairs of assertions.
        koin.get<UpdateLatestArticleIdUseCase>()(11)
        assertEquals(HasLatestNotificationData(false, 11), byChannel(7))
        assertEquals(HasLatestNotificationData(false, 11), byMember(1001).getOrThrow())

        assertEquals(HasLatestNotificationData(false, 0), byChannel(99))
        // For an unknown id the first check answers (false, 0) without an error, while V2 returns
        // a failed Result.
        assertTrue(byMember(99).isFailure)
    }

    @Test
    fun changingThePhotoReturnsTheUrlTheServerStored() = runBlocking {
        val image = File.createTempFile("avatar", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)); deleteOnExit() }
        // The same Setting that startStandIn pointed at the server; the access token set here
        // decides which member the upload is made for.
        val setting = koin.get<Setting>(BACKEND2_SETTING)
        setting.accessToken = "member-session"
        val url = koin.get<ChangeUserPhotoUseCase>()(image).getOrThrow()
        // The URL must match the one the server stored for member 1001, so the session
        // "member-session" is expected to belong to that member.
        assertEquals(server.routes<UserProfileRoutes>().photoUrls[1001], url)
        assertTrue(url.endsWith(image.name))

        setting.accessToken = "unknown"
        // An unknown session does not throw; it returns a failed Result that carries a
        // ServerException.
        assertTrue(koin.get<ChangeUserPhotoUseCase>()(image).exceptionOrNull() is ServerException)
    }
}
