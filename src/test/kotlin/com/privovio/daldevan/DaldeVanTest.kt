/*
 * Tests the article feature against a StandInServer: ArticlePagingSource, GetArticlesUseCase, and
 * the read-article use cases. setUp gives the backend Setting an access token and a member id
 * before every test. The paging test feeds each page's nextKey back as an Append key until it is
 * null. The read test writes through AddReadArticleUseCase and reads GetReadArticlesUseCase's
 * flow. The error test clears the token and checks that ServerException arrives both as a failed
 * Result and as LoadResult.Error.
 */
package com.privovio.daldevan

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.daldevan.domain.AddReadArticleUseCase
import com.privovio.daldevan.domain.GetArticlesUseCase
import com.privovio.daldevan.domain.GetReadArticlesUseCase
import com.privovio.standin.StandInServer
import com.privovio.standin.startStandIn
import com.privovio.stockinformation.feature.daldevan.domain.model.Article
import com.privovio.stockinformation.feature.daldevan.ui.ArticlePagingSource
import com.privovio.stockinformation.feature.daldevan.ui.ArticlePagingSource.NoteId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
class DaldeVanTest {
    private lateinit var server: StandInServer
    private val koin get() = GlobalContext.get()
    /**
     * Looks up the Setting registered under the BACKEND2_SETTING qualifier on each access, so it
     * always follows the current Koin context.
     */
    private val setting get() = koin.get<Setting>(BACKEND2_SETTING)

    @Before fun setUp() {
        server = startStandIn()
        setting.accessToken = "token"
        // The member id scopes read-article ids, as the second test shows by switching to m2.
        setting.identityToken = Setting.IdentityToken(memberId = "m1")
    }

    @After fun tearDown() { server.stop(); stopKoin() }

    @Test
    fun aStocksArticlesAreTheCoAuthorsTaggedNotesNewestFirstPagedByTheLastId() = runBlocking {
        // koin.get() resolves the constructor's first parameter by its type; fetchCount = 2 gives
        // pages of at most two articles.
        val source = ArticlePagingSource(koin.get(), "2330", fetchCount = 2, coAuthorIds = listOf(11L, 12L))
        val pages = mutableListOf<LoadResult.Page<NoteId, Article>>()
        var key: NoteId? = null
        do {
            // The first load is a Refresh with no key; each later load is an Append keyed by the
            // previous page's nextKey, always asking for 2 with placeholders off.
            val params: LoadParams<NoteId> = if (key == null) LoadParams.Refresh(null, 2, false) else LoadParams.Append(key, 2, false)
            val page = source.load(params) as LoadResult.Page
            pages += page
            key = page.nextKey
        } while (key != null)
        // Ids fall across pages: 8,7 then 5,3 then a short last page holding only 1.
        assertEquals(listOf(listOf(8L, 7L), listOf(5L, 3L), listOf(1L)), pages.map { page -> page.data.map { it.id } })
        // Each nextKey is the id of its page's last article (7, then 3), and the next page starts
        // below it. The short last page has no key, which ends the loop.
        assertEquals(listOf(7L, 3L, null), pages.map { it.nextKey?.value })
        // On the first page only the second article, id 7, is VIP.
        val paid = pages[0].data[1]
        assertTrue(paid.isVip && !pages[0].data[0].isVip)
        assertEquals(1714525200000, paid.releaseTime?.timeInMillis)
    }

    @Test
    fun aReadArticleShowsInTheReadIdsOfItsMemberOnly() = runBlocking {
        // Adding id 5 twice must still yield a single 5. first skips any empty emission that comes
        // before the write shows, and withTimeout stops the test from hanging if it never shows.
        koin.get<AddReadArticleUseCase>()(5)
        koin.get<AddReadArticleUseCase>()(5)
        assertEquals(listOf(5L), withTimeout(5000) { koin.get<GetReadArticlesUseCase>()().first { it.isNotEmpty() } })
        setting.identityToken = Setting.IdentityToken(memberId = "m2")
        // The same flow read as member m2 emits an empty list, so read ids are kept per member.
        assertEquals(emptyList<Long>(), koin.get<GetReadArticlesUseCase>()().first())
    }

    @Test
    fun serverErrorsAndAnUnknownStockAreFailedResults() = runBlocking {
        val getArticles = koin.get<GetArticlesUseCase>()
        // An unknown stock comes back as a failed Result holding NoSuchElementException, not as an
        // empty list.
        assertTrue(getArticles("9999", 0, 2, listOf(11L)).exceptionOrNull() is NoSuchElementException)
        // Asking for 5 articles for 2317 yields only ids 3 and 2, newest first.
        assertEquals(listOf(3L, 2L), getArticles("2317", 0, 5, listOf(11L, 12L)).getOrThrow().map { it.id })

        setting.accessToken = ""
        // the tag lookup refuses with an error object, the co-author notes with an error reply
        assertEquals(401, (getArticles("2330", 0, 2, listOf(11L)).exceptionOrNull() as ServerException).code)
        // Co-author 13 with stock 2317 also fails with code 401.
        assertEquals(401, (getArticles("2317", 0, 2, listOf(13L)).exceptionOrNull() as ServerException).code)
        // With the default fetchCount, a refused load comes back as LoadResult.Error wrapping the
        // ServerException instead of throwing.
        val source = ArticlePagingSource(koin.get(), "2330", coAuthorIds = listOf(11L))
        assertTrue((source.load(LoadParams.Refresh(null, 20, false)) as LoadResult.Error).throwable is ServerException)
    }
}
