/*
 * Checks the pocket-order use cases and model mappings under Robolectric, taking each one from the
 * global Koin container. The tests cover search history ordering, capping and recovery from bad
 * stored JSON, and login state following the session's connect status. They also cover the
 * day-trade notice flag and trade options, the orderable list served by startStandIn's stock
 * property routes, the next-strategy rules of the sort options, and conversions from domain values
 * to display types and texts. Only the orderable-list test starts a server, and it stops the
 * server itself to provoke a failure.
 */
package com.privovio.authoritypocketorder

import androidx.test.core.app.ApplicationProvider
import com.privovio.authoritypocketorder.feature.deal.DealSortOption
import com.privovio.authoritypocketorder.feature.deal.DealSortStrategy
import com.privovio.authoritypocketorder.feature.delegate.DelegateFilter
import com.privovio.authoritypocketorder.feature.delegate.DelegateSortStrategy
import com.privovio.authoritypocketorder.feature.delegate.SortDelegateOption
import com.privovio.authoritypocketorder.feature.inventory.usecase.GetOrderableCommodityListUseCase
import com.privovio.authoritypocketorder.feature.inventorypages.profit.ProfitPageSortOption
import com.privovio.authoritypocketorder.feature.inventorypages.profit.ProfitPageSortStrategy
import com.privovio.authoritypocketorder.feature.order.usecase.DayTradeNotifyUseCase
import com.privovio.authoritypocketorder.feature.search.usecase.SearchHistoryUseCase
import com.privovio.authoritypocketorder.local.PocketSharedPreferences
import com.privovio.authoritypocketorder.model.*
import com.privovio.authoritypocketorder.usecase.internal.delegate.DelegateItem
import com.privovio.authoritypocketorder.usecase.internal.delegate.DelegateType
import com.privovio.authoritypocketorder.usecase.login.state.GetLoginStateUseCase
import com.privovio.authoritypocketorder.usecase.login.state.LoginState
import com.privovio.authoritypocketorder.usecase.signup.GetSignUpUrlUseCase
import com.privovio.authoritypocketorder.usecase.tradeoption.GetAvailableTradeOptionUseCase
import com.privovio.authoritypocketorder.usecase.tradeoption.TradeOption
import com.privovio.pocket_domain.common.model.data.PocketConnectStatus
import com.privovio.pocket_domain.common.session.PocketSession
import com.privovio.pocket_domain.tw.model.data.TwBuySellType
import com.privovio.pocket_domain.tw.model.data.TwTransactionType
import com.privovio.standin.StockPropertyRoutes
import com.privovio.standin.startStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PocketUseCasesTest {
    /**
     * Declared as a getter, so each use reads the Koin instance that is current for the running
     * test.
     */
    private val koin get() = GlobalContext.get()

    @After fun tearDown() { stopKoin() }

    @Test
    fun searchHistoryIsNewestFirstDeduplicatedCappedAndResetWhenCorrupt() = runBlocking {
        val history = koin.get<SearchHistoryUseCase>()
        (1..22).forEach { history.saveCommodity(Commodity("$it", "n$it", Commodity.MarketType.Otc.Stock)) }
        history.saveCommodity(Commodity("5", "n5", Commodity.MarketType.Tse.Etf))
        val ids = history.getHistory().map { it.id }
        // There are 22 saves, then id 5 is saved again. Newest comes first, so the re-saved 5
        // moves ahead of 22 and 21 instead of being added twice.
        assertEquals(listOf("5", "22", "21"), ids.take(3))
        // Twenty distinct ids remain: the cap keeps 20 of the 22, and the duplicate 5 takes no
        // extra slot.
        assertEquals(20, ids.distinct().size)
        // The kept list is 5, then 22 down to 6, then 4 and 3; ids 1 and 2 fell off the end.
        assertEquals("3", ids.last())
        // The re-save replaces the earlier entry, so the newer Etf market type is the one stored.
        assertEquals(Commodity.MarketType.Tse.Etf, history.getHistory().first().marketType)

        val preferences = koin.get<PocketSharedPreferences>()
        // Truncated JSON makes the next read return an empty list and reset the stored string to
        // empty.
        preferences.commoditySearchHistory = "[{\"id\":"
        assertTrue(history.getHistory().isEmpty())
        assertEquals("", preferences.commoditySearchHistory)
    }

    @Test
    fun loginStateFollowsTheSessionsConnectStatus() = runBlocking {
        val loginState = koin.get<GetLoginStateUseCase>()
        val session = koin.get<PocketSession>()
        // first() takes the value the flow reports at that moment, once after each session change.
        assertEquals(LoginState.NotConnect, loginState().first())
        session.start("token")
        assertEquals(LoginState.Connected, loginState().first())
        session.connectStatus.value = PocketConnectStatus.Reconnecting
        assertEquals(LoginState.Reconnecting, loginState().first())
        session.end()
        assertEquals(LoginState.Disconnected, loginState().first())
    }

    @Test
    fun dayTradeNoticeIsShownUntilTurnedOffAndAllTradeOptionsAreOffered() = runBlocking {
        // Each call fetches the use case from Koin again, and the flag reads false once
        // setShow(false) has stored it.
        assertTrue(koin.get<DayTradeNotifyUseCase>().isShow())
        koin.get<DayTradeNotifyUseCase>().setShow(false)
        assertFalse(koin.get<DayTradeNotifyUseCase>().isShow())
        assertEquals(TradeOption.values().toList(), koin.get<GetAvailableTradeOptionUseCase>()().toList())
        assertTrue(koin.get<GetSignUpUrlUseCase>()().getOrThrow().startsWith("https://"))
    }

    @Test
    fun orderableCommoditiesComeFromTheStockPropertyList() = runBlocking {
        val server = startStandIn()
        val useCase = koin.get<GetOrderableCommodityListUseCase>()
        // With its default routes the server lists these three ids in this order. Replacing the
        // ids changes the result, and once the server is stopped the call returns a failed Result.
        assertEquals(listOf("2330", "2317", "0050"), useCase().getOrThrow())
        server.routes<StockPropertyRoutes>().ids.apply { clear(); add("2454") }
        assertEquals(listOf("2454"), useCase().getOrThrow())
        server.stop()
        assertTrue(useCase().isFailure)
    }

    @Test
    fun sortOptionsReverseTheirOwnColumnAndStartOthersDescending() {
        // Starting from another column's strategy, StockId begins descending; applied to its own
        // strategy it flips direction, and applied again it flips back.
        val dealStockId = DealSortOption.StockId.getNextStrategy(DealSortStrategy.Type(SortState.Ascend))
        assertTrue(dealStockId is DealSortStrategy.StockId && dealStockId.state == SortState.Descend)
        val reversed = DealSortOption.StockId.getNextStrategy(dealStockId)
        assertTrue(reversed is DealSortStrategy.StockId && reversed.state == SortState.Ascend)
        assertEquals(SortState.Descend, DealSortOption.StockId.getNextStrategy(reversed).state)

        // A descending delegate State strategy flips to ascending on its own option, while the
        // StockId option moves to a Commodity strategy.
        val state = SortDelegateOption.State.getNextStrategy(DelegateSortStrategy.State(SortState.Descend))
        assertTrue(state is DelegateSortStrategy.State && state.state == SortState.Ascend)
        assertTrue(SortDelegateOption.StockId.getNextStrategy(state) is DelegateSortStrategy.Commodity)

        // TodayProfit on its own Descend gives Ascend, while ProfitRate starting from another
        // column gives Descend.
        val todayProfit = ProfitPageSortStrategy.TodayProfit.Descend
        assertEquals(ProfitPageSortStrategy.TodayProfit.Ascend, ProfitPageSortOption.TodayProfit.getNextStrategy(todayProfit))
        assertEquals(ProfitPageSortStrategy.ProfitRate.Descend, ProfitPageSortOption.ProfitRate.getNextStrategy(todayProfit))
    }

    @Test
    fun domainValuesMapToDisplayModelsAndTheirTexts() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        assertEquals("買進", TwBuySellType.Buy.toTradeType().getTypeName(context))
        // A null buy/sell type still maps to a trade type, and its brief name is empty.
        assertEquals("", (null as TwBuySellType?).toTradeType().getBriefName(context))
        // AgentMarginTrade maps to a domain type that maps back to MarginTrade, so the round trip
        // does not return the value it started from.
        assertEquals(TransactionType.MarginTrade, TransactionType.AgentMarginTrade.toTransactionType().toTransactionType())
        assertEquals(null, TransactionType.All.toTransactionType())
        assertEquals("現沖", TwTransactionType.DayTrade.toTransactionType().getTypeName(context))
        assertEquals("信用當沖", TwTransactionType.CreditDayTrade.toTransactionType().getTypeName(context))
        // 2500 odd-lot shares convert to 2 board lots, and the 500 left over is dropped.
        assertEquals(2L, 2500L.oddLotTo(TransactionUnit.BoardLot))
        assertEquals("股", TransactionUnit.OddLot.getUnitText(context))

        // Builds delegate rows that differ only in transaction state and TDCC error code, the two
        // fields this test varies.
        fun item(state: DelegateTransactionState, tdcc: String) = DelegateItem(
            Commodity.EMPTY, false, false, false, state, MarketType.Unknown, DelegateCondition.Rod,
            DelegateType.InMarket, "", "", TradeType.Buy, TransactionType.CurrentStock, PriceType.LimitPrice,
            1, null, 0, null, 0, null, null, tdcc, "", MarketHours.Regular, TransactionUnit.BoardLot
        )
        val items = listOf(item(DelegateTransactionState.PartDeal, "000000"), item(DelegateTransactionState.DelegateFail, "E123"))
        // Only the PartDeal row passes the Part filter, and the Failure filter keeps only the
        // DelegateFail row with its error code.
        assertEquals(1, items.count(DelegateFilter.Part.predicate))
        assertEquals(listOf("E123"), items.filter(DelegateFilter.Failure.predicate).map { it.errorCodeTDCC })
    }
}
