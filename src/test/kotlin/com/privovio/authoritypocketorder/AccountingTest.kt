/*
 * Drives the accounting screens under Robolectric against the server from startStandIn, after
 * setUp has logged in through TwIdentityCardLoginUseCase. Menu taps each log an analytics event
 * carrying their tab, and only the recent-settlement item starts an activity. The recent
 * settlement list shows dates relative to today, signed amounts and the colours that go with them,
 * while a refusing server leaves the list empty and shows a toast. Every DetailItem row renders
 * the title and formatted value of one TradeStatement. tearDown stops the server and Koin after
 * each test.
 */
package com.privovio.authoritypocketorder

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import com.google.firebase.analytics.FirebaseAnalytics
import com.privovio.authoritypocketorder.feature.accounting.AccountingFragment
import com.privovio.authoritypocketorder.feature.accounting.jalsatix.DetailItem
import com.privovio.authoritypocketorder.feature.accounting.jalsatix.usecase.TradeStatement
import com.privovio.authoritypocketorder.model.TransactionType
import com.privovio.pocket_domain.tw.model.data.TwBuySellType
import com.privovio.authoritypocketorder.feature.accounting.settlement.RecentSettlementActivity
import com.privovio.pocket_domain.tw.usecase.login.TwIdentityCardLoginUseCase
import com.privovio.standin.PocketRoutes
import com.privovio.standin.StandInServer
import com.privovio.standin.startStandIn
import com.privovio.bratelin.extension.getTaipeiTime
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AccountingTest {
    /**
     * createEmptyComposeRule launches nothing itself; each test creates its own activity, and the
     * rule finds the composition that activity sets.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: StandInServer

    @Before fun setUp() {
        server = startStandIn()
        runBlocking {
            // Invoking the use case inside runBlocking completes the login before any test body
            // runs.
            GlobalContext.get().get<TwIdentityCardLoginUseCase>()(TwIdentityCardLoginUseCase.Request("A123456789", "abcd1234", ""))
        }
    }

    @After fun tearDown() { server.stop(); stopKoin() }

    /**
     * Pairs the name of the last logged analytics event with its "tab" parameter, or with null
     * when the event has no parameters.
     */
    private fun lastTab() = FirebaseAnalytics.events.last().let { it.first to it.second?.getString("tab") }

    @Test
    fun menuLogsEachTapAndOnlyRecentSettlementOpensAScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, AccountingFragment()).commitNow()
        compose.onNodeWithText("交割帳戶").performClick()
        assertEquals("POC_AccountingTab_clicked" to "POCWallet", lastTab())
        // nextStartedActivity consumes the started intent, so null here means this tap logged an
        // event without starting anything.
        assertNull(shadowOf(activity).nextStartedActivity)
        compose.onNodeWithText("近期交割").performClick()
        assertEquals("POC_AccountingTab_clicked" to "Settlement", lastTab())
        assertEquals(RecentSettlementActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    /**
     * Formats today plus offset days as yyyy/MM/dd in the Taipei calendar's time zone. Offset 1 is
     * tomorrow, which the list shows with a suffix, and -1 is yesterday.
     */
    private fun day(offset: Int) = SimpleDateFormat("yyyy/MM/dd", Locale.US).apply { timeZone = getTaipeiTime().timeZone }
        .format(getTaipeiTime().apply { add(Calendar.DATE, offset) }.time)

    /**
     * Reads a node's rendered colour by invoking its GetTextLayoutResult semantics action, which
     * fills the list with the laid-out text; the colour is taken from the style of the first
     * result.
     */
    private fun colorOf(text: String): Color {
        val results = mutableListOf<TextLayoutResult>()
        compose.onNodeWithText(text).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action?.invoke(results)
        return results.first().layoutInput.style.color
    }

    @Test
    fun recentSettlementListsTheAccountsDeliveries() {
        ActivityScenario.launch(RecentSettlementActivity::class.java).use { scenario ->
            compose.waitUntil(5000) { runCatching { compose.onNodeWithText("-8,600").assertExists() }.isSuccess }
            compose.onNodeWithText("${day(1)} 明天").assertExists()
            compose.onNodeWithText(day(-1)).assertExists()
            compose.onNodeWithText("+12,500").assertExists()
            // A zero amount still carries a plus sign.
            compose.onNodeWithText("+0").assertExists()
            scenario.onActivity {
                // The negative amount takes the bear colour and the positive one the bull colour.
                assertEquals(Color(ContextCompat.getColor(it, R.color.emily_bearColor)), colorOf("-8,600"))
                assertEquals(Color(ContextCompat.getColor(it, R.color.emily_bullColor)), colorOf("+12,500"))
            }
        }
    }

    @Test
    fun aRefusingServerLeavesTheListEmptyAndToasts() {
        server.routes<PocketRoutes>().refusing = true
        ActivityScenario.launch(RecentSettlementActivity::class.java).use {
            // The fixed sleep gives the refused request time to complete before the test waits for
            // Compose to go idle.
            Thread.sleep(500)
            compose.waitForIdle()
            // The column header still renders even when the list is empty.
            compose.onNodeWithText("交割日期").assertExists()
            compose.onNodeWithText("+12,500").assertDoesNotExist()
            assertEquals("取得交割資料錯誤", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun statementRowsShowTheirTitlesAndValues() {
        val date = getTaipeiTime().apply { set(2026, Calendar.MARCH, 5) }
        // The price 612.5 is expected as 612.50, and 1000 and -613373 are expected with thousands
        // grouping, as the text list below shows.
        val statement = TradeStatement(
            date, "2330", "台積電", TransactionType.CurrentStock, TwBuySellType.Buy, BigDecimal("612.5"),
            1000, -613373, "A0001", 873, 0, 0, 0, 0, 0, 0, 0, 0, 0, 12
        )
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // Every DetailItem is drawn in one Column, so each entry's title and value must be
            // present at once.
            Column { DetailItem.values().forEach { it.Composable(statement) } }
        }
        listOf("交易日期", "2026/03/05", "委託類別", "現股買進", "612.50", "1,000", "-613,373", "873", "委託書號", "A0001", "補充保費", "12")
            .forEach { compose.onNodeWithText(it).assertExists() }
    }
}
