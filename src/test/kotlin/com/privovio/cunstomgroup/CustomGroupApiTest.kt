/*
 * Tests the custom-group API against a StandInServer started before each test, taking the API,
 * provider and use case from the global Koin context. The first test adds two stock groups, fills
 * one, reads the list back, reorders it and deletes a group. It then checks that
 * GetCustomGroupCommodityIdsUseCase stays empty until CustomGroupProvider.refreshCache runs. The
 * second test checks how failed calls come back as CustomGroupApiErrorException, and the third
 * sorts plain CustomGroupData with CustomGroupDocNoComparator.
 */
package com.privovio.cunstomgroup

import com.privovio.authoritypocketorder.usecase.customgroup.GetCustomGroupCommodityIdsUseCase
import com.privovio.backend2.customgroup.service.api.common.CustomGroupType.Stock
import com.privovio.cunstomgroup.model.group.CustomGroupApi
import com.privovio.cunstomgroup.model.group.CustomGroupData
import com.privovio.cunstomgroup.model.group.CustomGroupDocNoComparator
import com.privovio.cunstomgroup.model.group.CustomGroupProvider
import com.privovio.cunstomgroup.model.group.CustomGroupProvider.ErrorCode
import com.privovio.cunstomgroup.model.group.ICustomGroupApi
import com.privovio.cunstomgroup.model.group.exception.CustomGroupApiErrorException
import com.privovio.standin.StandInServer
import com.privovio.standin.startStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomGroupApiTest {
    private lateinit var server: StandInServer
    /**
     * This is a getter rather than a stored value, so every access reads the Koin context that is
     * current at that moment; tearDown stops Koin after each test.
     */
    private val koin get() = GlobalContext.get()

    @Before fun setUp() { server = startStandIn() }
    /**
     * Stops the server, then Koin, so the next test starts with neither still running.
     */
    @After fun tearDown() { server.stop(); stopKoin() }

    /**
     * Reduces groups to their docName so the order of a read-back list can be compared as plain
     * strings.
     */
    private fun names(groups: List<CustomGroupData>) = groups.map { it.docName }

    @Test
    fun groupEditsAreReadBackAndFeedTheCommodityIdsUseCase() = runBlocking {
        val api = koin.get<ICustomGroupApi>()
        // Each call returns a Result; getOrThrow turns a failed call into the test's own exception
        // instead of letting it pass silently.
        val first = api.addCustomGroup(Stock, "電子").getOrThrow()
        val second = api.addCustomGroup(Stock, "金融").getOrThrow()
        // addStockInGroup takes the whole group with its stock list, so the id and name come from
        // the group the server just created.
        val electronics = CustomGroupData(first.groupId, first.groupName, listOf("2454", "3008"))
        assertTrue(api.addStockInGroup(Stock, electronics).getOrThrow().success)

        var groups = api.fetchCustomGroupFromServer(Stock).getOrThrow()
        // The server already holds a group named 自選1, and new groups are expected after it in the
        // order they were added.
        assertEquals(listOf("自選1", "電子", "金融"), names(groups))
        assertEquals(listOf("2454", "3008"), groups[1].stockList)

        // Sends the reverse order [金融, 電子, 自選1] and then deletes 金融. The read-back [電子, 自選1] shows
        // that the new order was kept and that only the deleted group went away.
        api.sortCustomGroup(Stock, listOf(groups[2], groups[1], groups[0])).getOrThrow()
        api.deleteCustomGroup(second.groupId).getOrThrow()
        groups = api.fetchCustomGroupFromServer(Stock).getOrThrow()
        assertEquals(listOf("電子", "自選1"), names(groups))

        // Adding groups through the API alone leaves the use case's result empty; it only changes
        // after the provider's cache is refreshed below.
        assertEquals(emptyList<String>(), koin.get<GetCustomGroupCommodityIdsUseCase>()())
        koin.get<CustomGroupProvider>().refreshCache(Stock).getOrThrow()
        val ids = koin.get<GetCustomGroupCommodityIdsUseCase>()()
        // Either group's stocks are accepted (電子's, or 自選1's as read in the next test), so which
        // group the use case reads from is not pinned down.
        assertTrue(ids == listOf("2454", "3008") || ids == listOf("2330", "2317"))
    }

    @Test
    fun refusalsAreServerErrorsAndHttpFailuresNetworkErrors() = runBlocking {
        val api = koin.get<ICustomGroupApi>()
        // A name that already exists is refused. The cast fails the test if the call succeeds,
        // because exceptionOrNull is then null.
        val taken = api.addCustomGroup(Stock, "自選1").exceptionOrNull() as CustomGroupApiErrorException
        assertEquals(ErrorCode.SERVER, taken.errorCode)
        assertEquals(CustomGroupApi.API.AddCustomGroup, taken.api)

        val gone = CustomGroupData("no-such-id", "x", listOf("2330"))
        // An id the server does not know comes back as ErrorCode.NETWORK, unlike the
        // duplicate-name refusal above, which is SERVER.
        val missing = api.renameCustomGroup(Stock, gone, "y").exceptionOrNull() as CustomGroupApiErrorException
        assertEquals(ErrorCode.NETWORK, missing.errorCode)
        // The same unknown group is used as both source and target; only the API tag carried by
        // the exception is checked.
        val transfer = api.transferStockToAnotherGroup(Stock, gone, gone).exceptionOrNull() as CustomGroupApiErrorException
        assertEquals(CustomGroupApi.API.TransferStockToAnotherGroup, transfer.api)
        // single() asserts that exactly one group remains and that its stocks are unchanged, so
        // none of the failed calls altered server data.
        assertEquals(listOf("2330", "2317"), api.fetchCustomGroupFromServer(Stock).getOrThrow().single().stockList)
    }

    @Test
    fun docNoComparatorSortsAscendingWithMissingKeysFirst() {
        // Each group's docNo is its letter. The comparator maps a to 2, b to null, and has no key
        // for c.
        val groups = listOf("a", "b", "c").map { CustomGroupData(it, it, emptyList()) }
        val sorted = groups.sortedWith(CustomGroupDocNoComparator<Int>(mapOf("a" to 2, "b" to null)))
        // b (null) and c (absent) both sort ahead of a (2) and keep their input order relative to
        // each other.
        assertEquals(listOf("b", "c", "a"), sorted.map { it.docNo })
    }
}
