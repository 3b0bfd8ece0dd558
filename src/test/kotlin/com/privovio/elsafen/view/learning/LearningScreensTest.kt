/*
 * Hosts ForBeginnerFragment, AdvancedCourseFragment and StockAnalysisFragment, one per plain
 * AppCompatActivity, and drives each one's TabLayout and ViewPager2. Every step idles the main
 * looper before anything is checked. Assertions check that tab and page follow each other, which
 * switches are refused while the user is not pro, and which names land in FlurryAgent.events and
 * FirebaseAnalytics.events. After each test, UserService's user stream is reset so that pro status
 * set by makePro does not carry over.
 */
package com.privovio.elsafen.view.learning

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.flurry.android.FlurryAgent
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.privovio.elsafen.R
import com.privovio.elsafen.model.AuthState
import com.privovio.elsafen.service.UserService
import com.privovio.elsafen.view.learning.advanced_course.AdvancedCourseFragment
import com.privovio.elsafen.view.learning.for_beginner.ForBeginnerFragment
import com.privovio.elsafen.view.learning.stock_analysis.StockAnalysisFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The three learning screens, each placed in an activity as its (missing) host would. */
@RunWith(RobolectricTestRunner::class)
class LearningScreensTest {

    /**
     * Both event lists are cleared before each test, so the contains checks see only that test's
     * events.
     */
    @Before fun setUp() { FlurryAgent.events.clear(); FirebaseAnalytics.events.clear() }

    @After fun tearDown() { UserService.instance.userSubject.onNext(UserService.User()); stopKoin() }

    private fun host(fragment: Fragment): Fragment {
        // setup() takes the activity through create, start and resume. commitNow adds the fragment
        // synchronously, and idle then runs posted work such as creating the pager's pages.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private val Fragment.tabs get() = requireView().findViewById<TabLayout>(R.id.tab_sort)
    private val Fragment.pager get() = requireView().findViewById<ViewPager2>(R.id.pager)
    private fun Fragment.titles() = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    /**
     * FragmentStateAdapter tags each page fragment "f" plus its item id, which by default equals
     * the position. Each page's root view is a TextView.
     */
    private fun Fragment.pageText() = (childFragmentManager.findFragmentByTag("f${pager.currentItem}")!!.view as TextView).text.toString()
    /**
     * tap goes through the tab, and swipe goes through the pager, so each direction of syncing is
     * exercised separately.
     */
    private fun tap(fragment: Fragment, index: Int) { fragment.tabs.getTabAt(index)!!.select(); idle() }
    private fun swipe(fragment: Fragment, index: Int) { fragment.pager.currentItem = index; idle() }
    private fun flurryNames() = FlurryAgent.events.map { it.name }
    /**
     * Pushes a user whose AuthState expires 86,400,000 ms (one day) after now, which the screens
     * treat as pro.
     */
    private fun makePro() = UserService.instance.userSubject.onNext(
        UserService.User(authState = AuthState(System.currentTimeMillis() + 86_400_000)))

    @Test
    fun forBeginnerKeepsTabAndPageInStepAndLogsEachSwitch_evenWhenBuiltTwice() {
        // Each round builds a fresh activity and fragment, so the checks must hold for the second
        // build too. Events from both rounds accumulate, and containsAll checks only that they are
        // present.
        repeat(2) {
            val screen = host(ForBeginnerFragment.newInstance())
            assertEquals(listOf("APP介紹", "理財入門", "價值投資", "影音教學"), screen.titles())
            tap(screen, 2)
            assertEquals(2, screen.pager.currentItem)
            // The page shown must carry both its Chinese title and its English heading.
            assertTrue(screen.pageText().contains("價值投資") && screen.pageText().contains("INVESTMENT"))
            swipe(screen, 3)
            assertEquals(3, screen.tabs.selectedTabPosition)
        }
        assertTrue(FirebaseAnalytics.events.any { it.first == "click_subscriptionPage_forNewUser_valueInvestment" })
        // Each switch logs a Chinese-named and an English-named Flurry event.
        assertTrue(flurryNames().containsAll(listOf("進入新手必看_價值投資", "FreshValueInvestment", "進入新手必看_影音教學", "LearnBeginnerVideo_viewed")))
    }

    @Test
    fun advancedCourseSwitchesOnlyWhenTheTrialCheckPasses() {
        val screen = host(AdvancedCourseFragment.newInstance())
        assertEquals(listOf("安娜選股法", "財報好簡單"), screen.titles())
        // While the user is not pro, the tap is refused: the pager stays on 0 and the switch event
        // is not logged.
        tap(screen, 1)
        assertEquals(0, screen.pager.currentItem)
        assertFalse(flurryNames().contains("進入進階選股_財報好簡單"))

        makePro()
        // Selecting tab 0 first makes the next select of tab 1 a new selection, whatever the
        // refused tap left selected, because TabLayout reports selecting the current tab as a
        // reselection.
        tap(screen, 0)
        tap(screen, 1)
        assertEquals(1, screen.pager.currentItem)
        assertTrue(screen.pageText().contains("財報好簡單"))
        swipe(screen, 0)
        assertEquals(0, screen.tabs.selectedTabPosition)
        assertTrue(FirebaseAnalytics.events.any { it.first == "click_subscriptionPage_advance_financialReport" })
        assertTrue(flurryNames().containsAll(listOf("進入進階選股_財報好簡單", "AdvancedFinancialReport")))
    }

    @Test
    fun stockAnalysisOpensOnAllAndRefusesASwitchForTheUnpaidUser() {
        val screen = host(StockAnalysisFragment.newInstance())
        assertEquals(listOf("免費", "付費", "全部"), screen.titles())
        // The screen opens on the third tab, 全部, with pager and tab in step.
        assertEquals(2, screen.pager.currentItem)
        assertEquals(2, screen.tabs.selectedTabPosition)
        swipe(screen, 1)
        // Moving the pager to 1 while not pro leaves the tab on 2.
        assertEquals(2, screen.tabs.selectedTabPosition)

        makePro()
        tap(screen, 0)
        assertEquals(0, screen.pager.currentItem)
        assertTrue(flurryNames().containsAll(listOf("進入個股分析_免費", "StockAnalysisFree")))
    }
}
