/*
 * Shows two video lists in a ViewPager2 with a TabLayout above it, and keeps the two in step. The
 * TabPage enum drives both the tabs and the pages, each sorted by position, so tab index i always
 * matches page i. Picking a tab runs a trial-state check first; only when the check passes does
 * the pager switch and analytics get logged. Swiping the pager selects the matching tab through
 * the same check. The tabs list must be filled in createTabs before the listeners that read it are
 * added, and both steps run in onCreateView.
 */
package com.privovio.elsafen.view.learning.advanced_course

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
import com.privovio.elsafen.utility.CloudLog
import com.privovio.elsafen.utility.PageAdapter
import com.privovio.elsafen.view.base.BaseFragment
import com.privovio.elsafen.view.learning.common.video.VideoTag
import com.privovio.elsafen.view.learning.common.video.VideoTags
import com.privovio.elsafen.view.learning.common.video.VideosFragment
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.fragment_advanced_course.view.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class AdvancedCourseFragment : BaseFragment() {

    /**
     * Resolved lazily through Koin; both the tab listener and the page callback call it before
     * changing what is shown.
     */
    private val trialAbTestManager: EmilyTrialAbTestManager by inject()

    /**
     * Assigned in createTabs; onPageSelected indexes into it by page position, so it must be
     * sorted the same way as the pager's fragments.
     */
    private lateinit var tabs: List<TabLayout.Tab>

    /**
     * Sorting by position makes adapter index equal TabPage.position: CHOOSE_STOCK_VIDEO (0) comes
     * first and FINANCIAL_REPORT_VIDEO (1) second, whatever the enum's declaration order.
     */
    private fun createFragments(pagerAdapter: PageAdapter) {
        val pairs = TabPage.values().map {
            it.position to it.fragment()
        }
        val fragments = ArrayList<Fragment>().apply {
            addAll(pairs.sortedBy {
                it.first
            }.map { it.second })
        }
        pagerAdapter.setFragments(fragments)
    }

    /**
     * 建立 tab
     */
    private fun createTabs(contentView: View) {
        // Pairs each TabPage with a new custom tab and sorts by position before adding, so the
        // TabLayout order matches the pager order built in createFragments.
        val createdTabs = TabPage.values().map {
            it.position to contentView.tab_sort.createCustomTab(getString(it.tabTitle))
        }.sortedBy {
            it.first
        }.map { it.second }.apply {
            forEach { tab ->
                contentView.tab_sort.addTab(tab)
            }
        }
        tabs = createdTabs
    }

    /**
     * A null or unknown position returns from the else branch before any analytics call. Each
     * other branch assigns both log names, which lets the two vals stay uninitialised above.
     */
    private fun handleTabSelected(position: Int?) {
        val fireBaseClickTabLog: String
        val flurryClickTabLog: String

        when (position) {
            TabPage.CHOOSE_STOCK_VIDEO.position -> {
                fireBaseClickTabLog = TabPage.CHOOSE_STOCK_VIDEO.clickTabLog.firebaseLog
                flurryClickTabLog = TabPage.CHOOSE_STOCK_VIDEO.clickTabLog.flurryLog
                EventLogger.log(com.privovio.elsafen.service.analytic.event2.learning.AdvancedEmily)
            }
            TabPage.FINANCIAL_REPORT_VIDEO.position -> {
                fireBaseClickTabLog = TabPage.FINANCIAL_REPORT_VIDEO.clickTabLog.firebaseLog
                flurryClickTabLog = TabPage.FINANCIAL_REPORT_VIDEO.clickTabLog.flurryLog
                EventLogger.log(com.privovio.elsafen.service.analytic.event2.learning.AdvancedFinancialReport)
            }
            else -> return
        }
        FirebaseAnalytics.getInstance(requireContext()).logEvent(fireBaseClickTabLog, null)
        FlurryManager.logEvent(flurryClickTabLog)

        // page view log
        logPageViewed()
    }

    /**
     * Reads the pager's current item rather than a tab position. It runs after setCurrentItem in
     * the tab callback, so it sees the new page; with no view, nothing is logged.
     */
    private fun logPageViewed() {
        when (view?.pager?.currentItem) {
            TabPage.CHOOSE_STOCK_VIDEO.position -> {
                EventLogger.log("LearnAdvancedAnna_viewed")
            }
            TabPage.FINANCIAL_REPORT_VIDEO.position -> {
                EventLogger.log("LearnAdvancedEasy_viewed")
            }
        }
    }

    private fun setListeners(contentView: View) {
        contentView.tab_sort.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            // A null tab skips both per-tab checks, and the checked callback then moves the pager
            // to 0.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.position == TabPage.CHOOSE_STOCK_VIDEO.position) {
                    trialAbTestManager.checkLAdvancedEmily31()
                } else if (tab?.position == TabPage.FINANCIAL_REPORT_VIDEO.position) {
                    trialAbTestManager.checkLAdvancedFinancialReport31()
                }
                // The page switch and logging happen only in the checked callback; checkFailure
                // does nothing, so the pager stays on its previous page.
                trialAbTestManager.checkTrialState(
                    checked = {
                        contentView.pager.setCurrentItem(tab?.position ?: 0, false)
                        handleTabSelected(tab?.position)
                    },
                    checkFailure = {}
                )
            }
        })

        contentView.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // getOrNull ignores a page index that has no tab, rather than throwing.
            override fun onPageSelected(position: Int) {
                trialAbTestManager.checkTrialState(
                    checked = {
                        tabs.getOrNull(position)?.select()
                    },
                    checkFailure = {}
                )
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun setViews(contentView: View) {
        createTabs(contentView)
        // A local delegated property, resolved on first use inside createFragments;
        // childFragmentManager and lifecycle are passed as the adapter's Koin parameters.
        val pageAdapter: PageAdapter by inject { parametersOf(childFragmentManager, lifecycle) }
        createFragments(pageAdapter)
        contentView.pager.adapter = pageAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is passed in directly because the fragment's view property is not set
        // until onCreateView returns.
        return inflater.inflate(R.layout.fragment_advanced_course, container, false).apply {
            setViews(contentView = this)
            setListeners(contentView = this)
        }
    }

    override fun onResume() {
        super.onResume()
        // On resume, only the first tab logs a page view.
        if (view?.pager?.currentItem == TabPage.CHOOSE_STOCK_VIDEO.position) {
            logPageViewed()
        }
    }

    /**
     * position acts as both the tab index and the page index, so every constant needs a unique
     * value, with no gaps from 0.
     */
    enum class TabPage(
        val position: Int,
        /**
         * tab 標題
         */
        @StringRes
        val tabTitle: Int,
        /**
         * 點擊 tab 時, 切換頁面的事件
         */
        val clickTabLog: CloudLog,
        /**
         * 對應的切換的 fragment
         */
        val fragment: () -> Fragment
    ) {
        CHOOSE_STOCK_VIDEO(
            0,
            R.string.tab_advanced_course_emily_choose_stock_method,
            CloudLog(
                firebaseLog = "click_subscriptionPage_advance_stockPicking",
                flurryLog = "進入進階選股_安娜選股法"
            ),
            { VideosFragment.newInstance(tags = VideoTags(listOf(VideoTag.CHOOSE_STOCK)), "安娜選股法", purchaseFrom = PurchaseFrom.ADVANCED_CHOOSE_STOCK) }
        ),
        FINANCIAL_REPORT_VIDEO(
            1,
            R.string.tab_advanced_course_financial_report_so_easy,
            CloudLog(
                firebaseLog = "click_subscriptionPage_advance_financialReport",
                flurryLog = "進入進階選股_財報好簡單"
            ),
            { VideosFragment.newInstance(tags = VideoTags(listOf(VideoTag.FINANCIAL_REPORT)), "財報好簡單", purchaseFrom = PurchaseFrom.FINANCIAL_REPORT_VIDEO) }
        )
    }

    companion object {
        /**
         * Takes no arguments; every setting comes from TabPage.
         */
        fun newInstance(): AdvancedCourseFragment {
            return AdvancedCourseFragment()
        }
    }
}
