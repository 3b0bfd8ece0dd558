/*
 * Launches MainTabActivity against a StandInServer with a session token set, then waits until
 * UserService reports the expected guid before driving the VIP screen's tab and customer-service
 * buttons. Activities started by the screen are read from Robolectric's shadow application, and
 * analytics from FlurryAgent.events. The tests change the server's VipRoutes mid-run to make the
 * member pro or to make the CRM unavailable. Each test ends by resetting UserService's user stream
 * and stopping the server and Koin.
 */
package com.privovio.elsafen.view.vip

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import com.flurry.android.FlurryAgent
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.elsafen.MainTabActivity
import com.privovio.elsafen.MyApplication
import com.privovio.elsafen.R
import com.privovio.elsafen.extension.isPro
import com.privovio.elsafen.service.UserService
import com.privovio.elsafen.view.tutorial.TutorialActivity
import com.privovio.standin.StandInServer
import com.privovio.standin.VipRoutes
import com.privovio.standin.startStandIn
import io.reactivex.subjects.BehaviorSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The VIP hub as a new user meets it: MainTabActivity's root, with the member server and CRM on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class VipMainTest {
    private lateinit var server: StandInServer
    /**
     * UserService is expected to report this guid once it has loaded the member. It also keys
     * proExpiresAt and ends the CRM url.
     */
    private val guid = "3f2a9c01"

    @Before fun setUp() {
        server = startStandIn()
        // The token is set before any activity launches, so the screen's first requests already
        // carry it.
        GlobalContext.get().get<Setting>(BACKEND2_SETTING).accessToken = "vip-session"
        FlurryAgent.events.clear()
    }

    @After fun tearDown() { UserService.instance.userSubject.onNext(UserService.User()); server.stop(); stopKoin() }

    /**
     * Up to 200 rounds of idling the main looper, checking, then sleeping 25 ms, which waits about
     * 5 s in all. Idling lets results posted from background work reach the UI before each check.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (condition()) return; Thread.sleep(25) }
        throw AssertionError("condition not met")
    }

    private fun startedIntents(): List<Intent> =
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()

    private fun launch(block: (MainTabActivity) -> Unit) {
        ActivityScenario.launch(MainTabActivity::class.java).use { scenario ->
            waitFor { UserService.instance.guid == guid }
            scenario.onActivity(block)
        }
    }

    private fun MainTabActivity.overlayShown() = findViewById<View>(R.id.ll_iap_chat_room).visibility == View.VISIBLE
    private fun MainTabActivity.click(id: Int) { findViewById<View>(id).performClick(); shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun startsOnAuthorAndShowsThePaywallOnChatAndClubUntilATestMakesTheUserPro() = launch { activity ->
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.main_container) is VIPMainFragment)
        assertTrue(activity.findViewById<RadioButton>(R.id.button_author).isChecked)
        assertTrue(!activity.overlayShown())
        // A new user gets TutorialActivity as the first started activity. This read also drains
        // the queue for the single() check below.
        assertEquals(TutorialActivity::class.java.name, startedIntents().first().component?.className)

        activity.click(R.id.button_chat)
        assertTrue(activity.overlayShown())
        assertEquals("立刻加入討論", activity.findViewById<Button>(R.id.bt_open_iap_chat_room).text.toString())
        activity.click(R.id.bt_open_iap_chat_room)
        // Exactly one activity has been started since the drain above, and its data points at
        // subscriptions.
        assertTrue(startedIntents().single().data.toString().contains("subscriptions"))
        assertTrue(FlurryAgent.events.any { it.name == "觸發購買" && it.params["from"] == "VIP聊天室" })

        activity.click(R.id.button_club)
        assertTrue(activity.overlayShown())
        // The club tab reuses the same prompt button with the club_iap text.
        assertEquals(activity.getString(R.string.club_iap), activity.findViewById<Button>(R.id.bt_open_iap_chat_room).text.toString())
        val names = FlurryAgent.events.map { it.name }
        assertTrue(names.containsAll(listOf("進入VIP群組", "進入聊天室頁籤", "Chat", "進入專屬社團頁籤", "VIPClub")))

        // Gives this guid a server-side pro expiry one day ahead, then refreshes UserService and
        // waits until isPro holds.
        server.routes<VipRoutes>().proExpiresAt[guid] = System.currentTimeMillis() + 86_400_000
        UserService.instance.refresh()
        waitFor { UserService.instance.authState.isPro() }
        // The prompt hides as soon as the user turns pro, even on a tab that showed it, and stays
        // hidden when returning to chat.
        assertTrue(!activity.overlayShown())
        activity.click(R.id.button_chat)
        assertTrue(!activity.overlayShown())
    }

    @Test
    fun aClosedScreenNoLongerFollowsTheUserStream() {
        lateinit var prompt: View
        launch { prompt = it.findViewById(R.id.ll_iap_chat_room) }
        // By this point launch has closed the scenario. The view is set INVISIBLE so that any
        // write by an observer still following the user stream would show up as a change.
        prompt.visibility = View.INVISIBLE
        UserService.instance.userSubject.onNext(UserService.User())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.INVISIBLE, prompt.visibility)
    }

    @Test
    fun customerServiceOpensTheUrlTheServerBuiltAndAnErrorOpensTheDialog() = launch { activity ->
        startedIntents()
        activity.click(R.id.btn_customerService)
        var opened: List<Intent> = emptyList()
        waitFor { opened = startedIntents(); opened.isNotEmpty() }
        val url = opened.single().data.toString()
        // Passing url as the message prints the actual URL if the check fails.
        assertTrue(url, url.startsWith(server.url + "crm/chat?ticket=") && url.endsWith("member=$guid&vip=false"))
        // isCRMInForeground is read as a BehaviorSubject to get its current value, which must be
        // true once the chat has opened.
        assertEquals(true, (MyApplication.isCRMInForeground() as BehaviorSubject).value)

        server.routes<VipRoutes>().crmAvailable = false
        Thread.sleep(1100)
        activity.click(R.id.btn_customerService)
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The dialog's message comes from the failed CRM request.
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("customer service unavailable"))
    }
}
