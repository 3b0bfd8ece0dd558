/*
 * Gives the Club tests one object that starts the server, launches MainTabActivity, signs a user
 * in and opens the Club tab, then lets them find fragments and wait on the main looper.
 * Construction runs in this order: server and routes first, a sign-in before launch and another
 * after, and the tab click last. waitFor is the blocking wait the tests rely on; it runs looper
 * time and sleeps between checks. close undoes the launch, the server and the sign-in, and each
 * test calls it from tearDown.
 */
package com.privovio.elsafen.view.vip.club

import android.os.Looper
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import com.privovio.elsafen.MainTabActivity
import com.privovio.elsafen.R
import com.privovio.elsafen.model.AuthState
import com.privovio.elsafen.service.UserService
import com.privovio.standin.ClubRoutes
import com.privovio.standin.StandInServer
import com.privovio.standin.startStandIn
import me.yokeyword.fragmentation.SupportActivity
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The stand-in server, the launcher with the Club tab open, and a signed-in member. */
class ClubTestKit(channelId: Int, pro: Boolean) {
    val server: StandInServer = startStandIn()
    val routes: ClubRoutes = server.routes()
    val scenario: ActivityScenario<MainTabActivity>
    /**
     * Set only inside the onActivity callback, hence lateinit.
     */
    lateinit var activity: MainTabActivity

    init {
        signIn(channelId, pro)
        scenario = ActivityScenario.launch(MainTabActivity::class.java)
        scenario.onActivity { activity = it }
        idle()
        // Emits the user again after launch, so subscribers created during launch also receive it.
        signIn(channelId, pro)
        activity.findViewById<RadioButton>(R.id.button_club).performClick()
        idle()
    }

    /**
     * Searches the child managers of every top-level fragment; single() fails if the club fragment
     * is missing or appears twice.
     */
    val club: ClubFragment get() = activity.supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<ClubFragment>().single()

    /**
     * Top of the Fragmentation back stack, typed as nullable.
     */
    val top: Fragment? get() = (activity as SupportActivity).topFragment()

    /**
     * Pro is an auth expiry 86,400,000 ms (one day) after now; otherwise 0. The guid is built from
     * the channel id.
     */
    fun signIn(channelId: Int, pro: Boolean) = UserService.instance.userSubject.onNext(
        UserService.User(guid = "guid-$channelId", channelId = channelId,
            authState = AuthState(if (pro) System.currentTimeMillis() + 86_400_000 else 0))
    )

    /**
     * Advances the paused main looper's clock by 50 ms and runs every task due in that span.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * Each failing check runs 50 ms of looper work, then sleeps 20 ms so other threads can
     * progress; after 20 s, check throws IllegalStateException naming what.
     */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            idle()
            Thread.sleep(20)
        }
    }

    fun close() {
        scenario.close()
        // runCatching, because a test may already have stopped the server.
        runCatching { server.stop() }
        // An empty user signs out, so the next test does not inherit this one's member.
        UserService.instance.userSubject.onNext(UserService.User())
    }
}
