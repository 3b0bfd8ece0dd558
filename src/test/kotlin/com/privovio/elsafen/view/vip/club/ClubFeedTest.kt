/*
 * Exercises the Club feed from end to end: paging, likes, manager replies, reloads, reuse of
 * recycled rows, and clickable stock codes and links in article text. row(position) scrolls until
 * the holder exists and returns its item view, so every row read goes through layout first.
 * viewModel() fetches the activity-scoped ClubViewModel, the same instance on each call. Actions
 * are checked both in kit.routes, where the server keeps its articles, and in what a refresh
 * brings back. The second test calls the view model directly to check reply counts and the loading
 * flag.
 */
package com.privovio.elsafen.view.vip.club

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.privovio.elsafen.R
import com.privovio.elsafen.model.ArticleInfo
import com.privovio.elsafen.view.WebViewFragment
import com.privovio.elsafen.view.emily.stock_forum.ClubModelAdapter
import com.privovio.elsafen.view.stock_detail.StockDetailFragment
import com.privovio.elsafen.view.stock_detail.discuss.DiscussReplyFragment
import com.privovio.elsafen.view.stock_detail.discuss.ReplyStyle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ClubFeedTest {
    private lateinit var kit: ClubTestKit

    @After fun tearDown() { kit.close(); stopKoin() }

    private val articles get() = kit.club.requireView().findViewById<RecyclerView>(R.id.recyclerView_article)
    private fun row(position: Int): View {
        kit.waitFor("row $position") {
            articles.scrollToPosition(position)
            kit.idle()
            articles.findViewHolderForAdapterPosition(position) != null
        }
        return articles.findViewHolderForAdapterPosition(position)!!.itemView
    }
    private fun viewModel() = ViewModelProvider(kit.activity)[ClubViewModel::class.java]

    @Test
    fun feedPagesRefreshesAndTheMembersActionsShowInTheNextLoad() {
        kit = ClubTestKit(channelId = 9, pro = true)
        val announcements = kit.club.requireView().findViewById<RecyclerView>(R.id.recyclerView_announcement)
        // The announcement list is filled before the feed is refreshed.
        kit.waitFor("announcements") { announcements.adapter!!.itemCount == 1 }
        // the newest 15 of 18 articles less the announcement (118) and an empty one (109)
        viewModel().refresh()
        kit.waitFor("first page") { articles.adapter!!.itemCount == 13 && viewModel().relayClubModels.value!![0].articleInfo.articleId == 117L }
        assertEquals(View.VISIBLE, kit.club.requireView().findViewById<View>(R.id.ll_announcement).visibility)
        assertEquals(View.VISIBLE, kit.club.requireView().findViewById<Button>(R.id.btn_post).visibility)
        // Row 0 holds a link, which the end of the test clicks.
        assertEquals("週末閱讀 https://example.org/notes", row(0).findViewById<TextView>(R.id.tv_content).text.toString())

        // Scrolling far past the end loads the next page, adding three rows.
        articles.scrollBy(0, 100_000)
        kit.waitFor("second page") { articles.adapter!!.itemCount == 16 }

        // A like must show in the row's count and on the server's article.
        row(0).findViewById<View>(R.id.fl_like_area).performClick()
        kit.waitFor("like") { row(0).findViewById<TextView>(R.id.tv_like).text.toString() == "1" }
        assertEquals(1, kit.routes.articles.first { it.id == 117L }.likes)

        // the manager's reply on 116 shows with the reply box; sending opens the reply page
        row(1).findViewById<EditText>(R.id.input_edit_text).setText("收到")
        // Sending from the row opens the reply page in manager style, and the server stores the
        // reply, giving 116 two comments.
        row(1).findViewById<View>(R.id.send_message_button).performClick()
        kit.waitFor("reply page") { kit.top is DiscussReplyFragment }
        assertEquals(ReplyStyle.MANAGER_LEAVE_MSG, (kit.top as DiscussReplyFragment).style)
        kit.waitFor("reply stored") { kit.routes.articles.first { it.id == 116L }.comments.size == 2 }
        // Returns to the feed before the models are read again.
        kit.activity.onBackPressedDispatcher.onBackPressed()
        kit.idle()

        // Keeps 116's model from before the reload so it can be bound into a reused holder below.
        val sent = viewModel().relayClubModels.value!![1]
        viewModel().refresh()
        kit.waitFor("reload") { viewModel().relayClubModels.value!!.size == 13 }
        val reloaded = viewModel().relayClubModels.value!!
        // The reloaded page carries both the like and the new reply count.
        assertTrue(reloaded[0].articleInfo.isLiked && reloaded[0].articleInfo.likeCount == 1)
        assertEquals(2, reloaded[1].articleInfo.replyCount)
        // the member's own reply now leads 116: a row recycled from the old 116 keeps no manager's name and no sent draft
        val recycled = (articles.adapter as ClubModelAdapter).onCreateViewHolder(articles, 0).apply { bind(sent); bind(reloaded[1]) }.view
        assertEquals("收到", recycled.findViewById<TextView>(R.id.tv_comment_content).text.toString())
        // Empty text means the second bind cleared what the first bind set.
        assertEquals("", recycled.findViewById<TextView>(R.id.tv_comment_name).text.toString())
        assertEquals("", recycled.findViewById<EditText>(R.id.input_edit_text).text.toString())
        // rebinding the rows leaves no layout listener behind
        fun layoutListeners() = ReflectionHelpers.callInstanceMethod<Int>(ReflectionHelpers.getField<Any>(articles.viewTreeObserver, "mOnGlobalLayoutListeners"), "size")
        val listeners = layoutListeners()
        // A full rebind of all rows must leave the listener count unchanged.
        articles.adapter!!.notifyDataSetChanged()
        kit.idle()
        assertEquals(listeners, layoutListeners())

        // a stock code and a link in an article's text open their pages
        val content = row(3).findViewById<TextView>(R.id.tv_content)
        // Characters 0 to 4 are the stock code; exactly one clickable span covers them and opens
        // that stock's detail page.
        assertEquals("2317 的電動車布局", content.text.toString())
        (content.text as Spanned).getSpans(0, 4, ClickableSpan::class.java).single().onClick(content)
        kit.waitFor("stock page") { (kit.top as? StockDetailFragment)?.code == "2317" }
        kit.activity.onBackPressedDispatcher.onBackPressed()
        kit.idle()
        // The link is the only clickable span in row 0's text, and clicking it opens a web page
        // for that URL.
        val link = row(0).findViewById<TextView>(R.id.tv_content)
        (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java).single().onClick(link)
        kit.waitFor("web page") { (kit.top as? WebViewFragment)?.url == "https://example.org/notes" }
    }

    @Test
    fun aReplyToAnAnnouncementCountsOnlyWhenStoredAndAlwaysEndsTheLoading() {
        kit = ClubTestKit(channelId = 9, pro = true)
        // Both lists must be loaded before the reply, so the announcement's reply count has a
        // value to compare against.
        kit.waitFor("lists") { viewModel().relayAnnouncements.value?.size == 1 && viewModel().relayClubModels.value != null }
        val pinned = viewModel().relayAnnouncements.value!!.single().articleInfo
        // Holds the server object's monitor while removing the pinned article from its list, so
        // the reply to it fails.
        synchronized(kit.server) { kit.routes.articles.removeAll { it.id == pinned.articleId } } // the reply fails
        viewModel().replyAnnouncement("收到", pinned)
        // The loading flag must clear even after a failure, and the reply count must not change.
        kit.waitFor("failed reply") { !viewModel().relayIsAllPageLoading.value!! }
        assertEquals(pinned.replyCount, viewModel().relayAnnouncements.value!!.single().articleInfo.replyCount)

        viewModel().replyAnnouncement("收到", ArticleInfo(articleId = 117)) // stored, but no announcement
        // The loading flag must also clear when the reply is stored but matches no announcement.
        kit.waitFor("loading ended") { !viewModel().relayIsAllPageLoading.value!! }
    }
}
