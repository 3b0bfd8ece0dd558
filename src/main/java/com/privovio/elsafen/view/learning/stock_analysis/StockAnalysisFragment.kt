/*
 * Shows stock-analysis articles in three pages (free, paid and all) that a tab bar and a swipeable
 * pager keep in step. The TabPage enum drives both sides: sorting its entries by position gives
 * the tab order and the page order, so tab i and page i always match. onCreateView builds the tabs
 * and pages first, opens on the "all" page, and only then wires the listeners. After that, a tab
 * tap moves the pager and a swipe selects the tab, and both paths go through the trial check on
 * the A/B test manager.
 */
package com.privovio.elsafen.view.learning.stock_analysis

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
import com.privovio.elsafen.service.analytic.event2.learning.StockAnalysisAll
import com.privovio.elsafen.service.analytic.event2.learning.StockAnalysisFree
import com.privovio.elsafen.service.analytic.event2.learning.StockAnalysisPaid
import com.privovio.elsafen.utility.CloudLog
import com.privovio.elsafen.utility.PageAdapter
import com.privovio.elsafen.view.base.BaseFragment
import com.privovio.elsafen.view.learning.common.article.ArticleTag
import com.privovio.elsafen.view.learning.common.article.ArticleTags
import com.privovio.elsafen.view.learning.common.article.ArticlesFragment
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class StockAnalysisFragment : BaseFragment() {

    /**
     * Koin's inject is lazy, so the manager is resolved on first use, inside a listener, rather
     * than when the fragment is built.
     */
    private val abTestLazy by inject<EmilyTrialAbTestManager>()

    /**
     * The position field is both the tab index and the pager page index; the sorts in createTabs
     * and createFragments depend on it, not on declaration order.
     */
    enum class TabPage(
        val position: Int,
        @StringRes val tabTitle: Int,
        val clickTabLog: CloudLog,
        val fragment: () -> Fragment
    ) {
        // Enum entries are initialized once per process, so each holds a factory and every
        // StockAnalysisFragment passes new page fragments to its adapter.
        FREE_ARTICLE(
            position = 0,
            tabTitle = R.string.tab_free,
            clickTabLog = CloudLog("click_subscriptionPage_stockAnalysis_free", "進入個股分析_免費"),
            fragment = { ArticlesFragment.newInstance(
                tags = ArticleTags(tags = listOf(ArticleTag.FREE_STOCK_ANALYSIS)),
                title = "個股分析_免費"
            ) }
        ),
        PAID_ARTICLE(
            position = 1,
            tabTitle = R.string.tab_paid,
            clickTabLog = CloudLog("click_subscriptionPage_stockAnalysis_VIP", "進入個股分析_付費"),
            fragment = { ArticlesFragment.newInstance(
                tags = ArticleTags(tags = listOf(ArticleTag.PAID_STOCK_ANALYSIS)),
                title = "個股分析_付費",
                purchaseFrom = PurchaseFrom.STOCK_ANALYSIS_VIP
            ) }
        ),
        ALL_ARTICLE(
            position = 2,
            tabTitle = R.string.tab_all,
            clickTabLog = CloudLog("click_subscriptionPage_stockAnalysis_all", "進入個股分析_全部"),
            fragment = { ArticlesFragment.newInstance(
                tags = ArticleTags(tags = listOf(ArticleTag.FREE_STOCK_ANALYSIS, ArticleTag.PAID_STOCK_ANALYSIS)),
                title = "個股分析_全部",
                purchaseFrom = PurchaseFrom.STOCK_ANALYSIS_ALL
            ) }
        )
    }

    /**
     * Holds the tabs in position order so onPageSelected can look up a tab by page index; it stays
     * null until createTabs runs.
     */
    var tabs: List<TabLayout.Tab>? = null

    companion object {
        fun newInstance() = StockAnalysisFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val b = inflater.inflate(R.layout.fragment_stock_analysis, container, false)
        // Views are set up before listeners, so selecting the initial "all" tab in setViews does
        // not trigger the A/B check or any click logging.
        setViews(b)
        setListeners(b)
        return b
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Sends a view event each time this callback fires, which can be more than once per
        // creation.
        EventLogger.log("LearnStockanalysis_viewed")
    }

    private fun setViews(b: View) {
        createTabs(b)
        val adapterLazy = inject<PageAdapter> {
            parametersOf(childFragmentManager, lifecycle)
        }
        // Lazy.value caches its result, so both getAdapter calls return the same adapter, and the
        // pager gets the one that received the fragments.
        createFragments(getAdapter(adapterLazy))
        b.findViewById<ViewPager2>(R.id.pager).adapter = getAdapter(adapterLazy)
        // Position 2 is picked on both widgets so the selected tab and the shown page agree at
        // start.
        b.findViewById<TabLayout>(R.id.tab_sort).getTabAt(TabPage.ALL_ARTICLE.position)?.select()
        b.findViewById<ViewPager2>(R.id.pager).setCurrentItem(TabPage.ALL_ARTICLE.position)
    }

    private fun setListeners(b: View) {
        b.findViewById<TabLayout>(R.id.tab_sort).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val position = tab?.position
                // A null tab matches no branch here, so no per-tab check runs, though the trial
                // check below still runs.
                when (position) {
                    TabPage.FREE_ARTICLE.position  -> {
                        getAbTestManager().checkLStockAnalysisFree31()
                    }
                    TabPage.PAID_ARTICLE.position  -> {
                        getAbTestManager().checkLStockAnalysisPaid31()
                    }
                    TabPage.ALL_ARTICLE.position -> {
                        getAbTestManager().checkLStockAnalysisAll31()
                    }
                }
                getAbTestManager().checkTrialState({
                    // A null tab falls back to page 0; false jumps there without the swipe
                    // animation.
                    b.findViewById<ViewPager2>(R.id.pager).setCurrentItem(tab?.position ?: 0, false)
                    // Logging happens only when the first callback runs, so a tap that the trial
                    // check does not let through records nothing.
                    logTabSelected(tab?.position)
                }, {

                })
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })
        b.findViewById<ViewPager2>(R.id.pager)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    getAbTestManager().checkTrialState({
                        // Mirrors a swipe onto the tab bar; getOrNull returns null for an
                        // out-of-range index or a missing list, so nothing is selected in that
                        // case.
                        tabs?.getOrNull(position)?.select()
                    }, {

                    })
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
    }

    private fun logTabSelected(position: Int?) {
        val firebaseLog: String
        val flurryLog: String

        // Each branch assigns both vals, and else returns, so the two logs below always have
        // values. For example, position 1 records StockAnalysisPaid and the VIP click log.
        when (position) {
            TabPage.FREE_ARTICLE.position  -> {
                firebaseLog = TabPage.FREE_ARTICLE.clickTabLog.firebaseLog
                flurryLog = TabPage.FREE_ARTICLE.clickTabLog.flurryLog
                EventLogger.log(StockAnalysisFree)
            }
            TabPage.PAID_ARTICLE.position  -> {
                firebaseLog = TabPage.PAID_ARTICLE.clickTabLog.firebaseLog
                flurryLog = TabPage.PAID_ARTICLE.clickTabLog.flurryLog
                EventLogger.log(StockAnalysisPaid)
            }
            TabPage.ALL_ARTICLE.position -> {
                firebaseLog = TabPage.ALL_ARTICLE.clickTabLog.firebaseLog
                flurryLog = TabPage.ALL_ARTICLE.clickTabLog.flurryLog
                EventLogger.log(StockAnalysisAll)
            }
            else -> return
        }

        // One tap reports to three sinks: EventLogger above, then Firebase and Flurry with the
        // enum's CloudLog strings.
        FirebaseAnalytics.getInstance(requireContext()).logEvent(firebaseLog, null)
        FlurryManager.logEvent(flurryLog)
    }

    private fun getAdapter(adapterLazy: Lazy<PageAdapter>): PageAdapter = adapterLazy.value

    private fun createTabs(b: View) {
        // Each entry is paired with its position and sorted, so the order is free (0), paid (1),
        // all (2) whatever the enum declaration order is.
        val tabs = TabPage.values()
            .map { Pair(it.position, b.findViewById<TabLayout>(R.id.tab_sort).createCustomTab(getString(it.tabTitle))) }
            .sortedBy {
                it.first
            }
            .map { it.second }

        tabs.forEach { b.findViewById<TabLayout>(R.id.tab_sort).addTab(it) }
        // Keeps the same ordered list for later lookup by page index.
        this.tabs = tabs
    }

    private fun createFragments(pageAdapter: PageAdapter) {
        val fragments = ArrayList<Fragment>()
        fragments.addAll(
            TabPage.values()
                .map { Pair(it.position, it.fragment()) }
                .sortedBy {
                    it.first
                }
                .map { it.second }
        )

        // The fragments are sorted the same way as the tabs, so adapter page i shows the articles
        // for tab i.
        pageAdapter.setFragments(fragments)
    }

    private fun getAbTestManager(): EmilyTrialAbTestManager {
        return abTestLazy
    }
}
