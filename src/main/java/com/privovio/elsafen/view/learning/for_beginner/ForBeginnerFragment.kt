/*
 * A four-tab screen pairs a TabLayout with a ViewPager2 and sends analytics whenever the visible
 * page changes. TabPage defines each tab's order, title, log names and content fragment.
 * onCreateView builds the tabs and fills a shared PageAdapter, then wires two listeners that keep
 * tab and pager in step. A tab change drives the pager and goes through logTabSelected. A swipe
 * selects the matching tab, so it also ends in logTabSelected, which then logs the page view
 * through logPageViewed.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.privovio.elsafen.view.learning.for_beginner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.privovio.elsafen.R
import com.privovio.elsafen.extension.createCustomTab
import com.privovio.elsafen.model.PurchaseFrom
import com.privovio.elsafen.service.EmilyTrialAbTestManager
import com.privovio.elsafen.service.FlurryManager
import com.privovio.elsafen.service.analytic.EventLogger
import com.privovio.elsafen.service.analytic.event2.learning.FreshInstruction
import com.privovio.elsafen.service.analytic.event2.learning.FreshIntroduction
import com.privovio.elsafen.service.analytic.event2.learning.FreshValueInvestment
import com.privovio.elsafen.service.analytic.event2.learning.FreshVideo
import com.privovio.elsafen.utility.CloudLog
import com.privovio.elsafen.utility.PageAdapter
import com.privovio.elsafen.view.base.BaseFragment
import com.privovio.elsafen.view.learning.common.article.ArticleTag
import com.privovio.elsafen.view.learning.common.article.ArticleTags
import com.privovio.elsafen.view.learning.common.article.ArticlesFragment
import com.privovio.elsafen.view.learning.common.video.VideoTag
import com.privovio.elsafen.view.learning.common.video.VideoTags
import com.privovio.elsafen.view.learning.common.video.VideosFragment
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.parameter.parametersOf
import org.koin.android.ext.android.getKoinScope

/**
 * 新手必看頁面
 */
class ForBeginnerFragment : BaseFragment() {

    /**
     * Each entry's position must equal its index in the sorted list, so positions must run 0 to 3
     * with no gaps or repeats. The tab listener compares TabLayout indices against these values,
     * so a gap would leave a tab with no log.
     */
    enum class TabPage(
        val position: Int,
        @StringRes val tabTitle: Int,
        val clickTabLog: CloudLog,
        val fragment: () -> Fragment
    ) {
        /**
         * Enum entries are built once when the class loads, so each holds a factory and every
         * instance of this screen gets its own fragment.
         */
        APP_INTRODUCTION(
            position = 0,
            tabTitle = R.string.tab_for_beginner_app_introduction,
            clickTabLog = CloudLog(
                firebaseLog = "click_subscriptionPage_forNewUser_appIntroduction",
                flurryLog = "進入新手必看_APP介紹"
            ),
            fragment = { VideosFragment.newInstance(
                tags = VideoTags(listOf(VideoTag.APP_INTRODUCTION)),
                query = "APP介紹",
                purchaseFrom = PurchaseFrom.APP_INTRODUCTION
            ) }
        ),
        FINANCIAL_MANAGEMENT(
            position = 1,
            tabTitle = R.string.tab_for_beginner_financial_management,
            clickTabLog = CloudLog(
                firebaseLog = "click_subscriptionPage_forNewUser_gettingStarted",
                flurryLog = "進入新手必看_理財入門"
            ),
            fragment = { ArticlesFragment.newInstance(
                tags = ArticleTags(listOf(ArticleTag.FINANCIAL_MANAGEMENT)),
                scrollToTop = false,
                query = "理財入門",
                purchaseFrom = PurchaseFrom.FINANCIAL_MANAGEMENT
            ) }
        ),
        INVESTMENT(
            position = 2,
            tabTitle = R.string.tab_for_beginner_value_investment,
            clickTabLog = CloudLog(
                firebaseLog = "click_subscriptionPage_forNewUser_valueInvestment",
                flurryLog = "進入新手必看_價值投資"
            ),
            fragment = { ArticlesFragment.newInstance(
                tags = ArticleTags(listOf(ArticleTag.INVESTMENT)),
                scrollToTop = false,
                query = "價值投資",
                purchaseFrom = PurchaseFrom.INVESTMENT
            ) }
        ),
        VIDEO_TUTORIAL(
            position = 3,
            tabTitle = R.string.tab_for_beginner_video_course,
            clickTabLog = CloudLog(
                firebaseLog = "click_subscriptionPage_forNewUser_video",
                flurryLog = "進入新手必看_影音教學"
            ),
            fragment = { VideosFragment.newInstance(
                tags = VideoTags(listOf(VideoTag.VIDEO_TUTORIAL)),
                query = "影音教學",
                purchaseFrom = PurchaseFrom.VIDEO_TUTORIAL
            ) }
        )
    }

    /**
     * Null until setupTabs runs; onPageSelected uses it to find the tab that matches a pager
     * index.
     */
    private var tabs: List<TabLayout.Tab>? = null
    /**
     * Resolved from the Koin scope on first use only, so screens that never switch tabs never
     * create the manager.
     */
    private val abTestManagerLazy: Lazy<EmilyTrialAbTestManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without attaching to container. setViews runs before setListeners,
        // so the first tab's automatic selection during addTab happens before any listener exists
        // and is not logged.
        return inflater.inflate(R.layout.fragment_learning_for_beginner, container, false).also { view ->
            setViews(view)
            setListeners(view)
        }
    }

    override fun onResume() {
        super.onResume()

        // Logs the view of whichever page the pager shows, so returning to the screen counts as a
        // view.
        logPageViewed()
    }

    private fun setViews(view: View) {
        setupTabs(view)
        // One adapter instance is shared by the fragment list and the pager
        val pageAdapterLazy = lazy<PageAdapter>(LazyThreadSafetyMode.SYNCHRONIZED) {
            // Koin builds the adapter from this fragment's child fragment manager and lifecycle.
            getKoinScope().get { parametersOf(childFragmentManager, lifecycle) }
        }
        // Fragments are handed to the adapter before the pager gets it, so the pager starts with
        // all four pages.
        populateFragments(pageAdapterLazy.resolveAdapter())
        view.findViewById<ViewPager2>(R.id.pager).adapter = pageAdapterLazy.resolveAdapter()
    }

    private fun setupTabs(view: View) {
        // Sorting by position makes the visible order follow the position values, not the order
        // the entries are declared in.
        val tabs = TabPage.values()
            .map {
                it.position to view.findViewById<TabLayout>(R.id.tab_sort).createCustomTab(title = getString(it.tabTitle))
            }
            .sortedBy { it.first }
            .map { it.second }

        tabs.forEach { view.findViewById<TabLayout>(R.id.tab_sort).addTab(it) }

        // Kept in the same sorted order as the pages, so list index n is the tab for page n.
        this.tabs = tabs
    }

    private fun populateFragments(adapter: PageAdapter) {
        // Built with the same sort as setupTabs, which keeps page index and tab index aligned.
        val fragments = TabPage.values()
            .map { it.position to it.fragment() }
            .sortedBy { it.first }
            .map { it.second }

        adapter.setFragments(fragments)
    }

    /**
     * Reading value creates the adapter on the first call; later calls return that same instance.
     */
    private fun Lazy<PageAdapter>.resolveAdapter(): PageAdapter {
        return this.value
    }

    private fun setListeners(view: View) {
        view.findViewById<TabLayout>(R.id.tab_sort).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to page 0 without smooth scrolling. For a null tab,
                // logTabSelected gets null and logs nothing.
                view.findViewById<ViewPager2>(R.id.pager).setCurrentItem(tab?.position ?: 0, false)
                logTabSelected(tab?.position)
            }

            // Re-selecting the current tab does nothing. This also absorbs the select() that
            // onPageSelected sends back after a tab tap moves the pager.
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
        view.findViewById<ViewPager2>(R.id.pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // After a swipe, this selects a tab that is not yet selected, which fires
                // onTabSelected above. Swipes and taps therefore take the same logging path.
                // getOrNull ignores indices beyond the tab list and a null list.
                tabs?.getOrNull(position)?.select()
            }
        })
    }

    /**
     * Every access goes through the synchronized lazy, so the manager is created once.
     */
    private val abTestManager: EmilyTrialAbTestManager
        get() = abTestManagerLazy.value

    /**
     * Example: position 2 matches INVESTMENT. It logs FreshValueInvestment, runs the A/B check,
     * sends that entry's Firebase and Flurry names and logs the page view.
     */
    private fun logTabSelected(position: Int?) {
        val currentTabLog: CloudLog
        when (position) {
            TabPage.APP_INTRODUCTION.position -> {
                currentTabLog = TabPage.APP_INTRODUCTION.clickTabLog
                EventLogger.log(FreshInstruction)

                abTestManager.checkLFreshInstruction31()
            }
            TabPage.FINANCIAL_MANAGEMENT.position -> {
                currentTabLog = TabPage.FINANCIAL_MANAGEMENT.clickTabLog
                EventLogger.log(FreshIntroduction)

                abTestManager.checkLFreshIntroduction31()
            }
            TabPage.INVESTMENT.position -> {
                currentTabLog = TabPage.INVESTMENT.clickTabLog
                EventLogger.log(FreshValueInvestment)

                abTestManager.checkLFreshValueInvestment31()
            }
            TabPage.VIDEO_TUTORIAL.position -> {
                currentTabLog = TabPage.VIDEO_TUTORIAL.clickTabLog
                EventLogger.log(FreshVideo)

                abTestManager.checkLFreshVideo31()
            }

            else -> return
        }

        // The event is sent with no parameters.
        FirebaseAnalytics.getInstance(requireContext()).logEvent(currentTabLog.firebaseLog, null)
        FlurryManager.logEvent(currentTabLog.flurryLog)

        // This runs after every tab switch, in addition to the call in onResume.
        logPageViewed()
    }

    private fun logPageViewed() {
        // Reads the pager's item rather than a tab index. With no view the result is null, no
        // branch matches and nothing is logged.
        when (view?.findViewById<ViewPager2>(R.id.pager)?.currentItem) {
            TabPage.APP_INTRODUCTION.position -> EventLogger.log("LearnBeginnerAPP_viewed")
            TabPage.FINANCIAL_MANAGEMENT.position -> EventLogger.log("LearnBeginnerMoney_viewed")
            TabPage.INVESTMENT.position -> EventLogger.log("LearnBeginnerValue_viewed")
            TabPage.VIDEO_TUTORIAL.position -> EventLogger.log("LearnBeginnerVideo_viewed")
        }
    }

    companion object {
        /**
         * Takes no arguments; all tab content comes from TabPage.
         */
        fun newInstance() = ForBeginnerFragment()
    }
}
