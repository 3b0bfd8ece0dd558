/*
 * Checks the per-article menu in the Club feed: which of its six buttons show for a plain member
 * and for the channel creator, and what copy, report, delete and pin do on the server and in the
 * next load. openMenu scrolls the row into view, taps its more icon and reads each button's
 * visibility from the fragment tagged "more menu". shown builds the expected map in the same
 * shape, so one assertEquals compares all six buttons. Signing in again partway through switches
 * the viewer without relaunching the activity.
 */
package com.privovio.elsafen.view.vip.club

import android.app.AlertDialog as PlatformDialog
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.privovio.elsafen.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ClubArticleMenuTest {
    /**
     * Created inside the test so it can choose the channel; tearDown needs it set.
     */
    private lateinit var kit: ClubTestKit

    @After fun tearDown() { kit.close(); stopKoin() }

    private val articles get() = kit.club.requireView().findViewById<RecyclerView>(R.id.recyclerView_article)

    /** Opens the menu of the article at the position and returns which buttons it shows. */
    private fun openMenu(position: Int, list: RecyclerView = articles): Map<Int, Boolean> {
        // Scrolls and idles inside the poll so the RecyclerView lays out the row before it is
        // looked up.
        kit.waitFor("row $position") {
            list.scrollToPosition(position)
            kit.idle()
            list.findViewHolderForAdapterPosition(position) != null
        }
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.iv_more).performClick()
        kit.idle()
        // The menu lives in the club fragment's parent manager under this tag; the !! fails the
        // test if no menu opened.
        val menu = kit.club.parentFragmentManager.findFragmentByTag("more menu")!!.requireView()
        return listOf(R.id.bt_thumbs_up, R.id.bt_copy_content, R.id.bt_whistle, R.id.bt_delete, R.id.bt_set_announcement,
            R.id.bt_cancel_announcement).associateWith { menu.findViewById<View>(it).visibility == View.VISIBLE }
    }

    private fun tap(button: Int) {
        // Clicks a button on the open menu, then runs 50 ms of main-looper work.
        kit.club.parentFragmentManager.findFragmentByTag("more menu")!!.requireView().findViewById<View>(button).performClick()
        kit.idle()
    }

    /**
     * The same shape as openMenu's result: every button is a key, and only those passed in are
     * true.
     */
    private fun shown(vararg buttons: Int) = listOf(R.id.bt_thumbs_up, R.id.bt_copy_content, R.id.bt_whistle, R.id.bt_delete,
        R.id.bt_set_announcement, R.id.bt_cancel_announcement).associateWith { it in buttons }

    @Test
    fun theMenuShowsWhatTheMemberMayDoAndItsActionsChangeTheNextLoad() {
        kit = ClubTestKit(channelId = 9, pro = true)
        val viewModel = ViewModelProvider(kit.activity)[ClubViewModel::class.java]
        // Announcement ids must be known before the refresh, because the feed leaves announced
        // articles out.
        kit.waitFor("announcements") { viewModel.announcementIds.value == setOf(118L) }
        viewModel.refresh()
        kit.waitFor("first page") { articles.adapter!!.itemCount == 13 && viewModel.relayClubModels.value!![0].articleInfo.articleId == 117L }
        // a member: the creator's article (117) can only be copied; another member's (115) can be reported
        assertEquals(shown(R.id.bt_copy_content), openMenu(0))
        // Copy shows the clipboard toast.
        tap(R.id.bt_copy_content)
        assertEquals("已複製到剪貼簿", ShadowToast.getTextOfLatestToast())
        assertEquals(shown(R.id.bt_copy_content, R.id.bt_whistle), openMenu(2))
        // Reporting asks for confirmation; the dialog's positive button sends it, and the server
        // records the article id with the reason.
        tap(R.id.bt_whistle)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(PlatformDialog.BUTTON_POSITIVE).performClick()
        kit.waitFor("report") { kit.routes.reports == listOf(115L to "垃圾訊息") }

        // the creator may delete and pin
        kit.signIn(channelId = 1, pro = true)
        // After kit.signIn as channel 1, the same row also offers delete and set-announcement, but
        // not cancel-announcement.
        assertEquals(shown(R.id.bt_copy_content, R.id.bt_whistle, R.id.bt_delete, R.id.bt_set_announcement), openMenu(2))
        tap(R.id.bt_delete)
        // Both the server's list and the view model's models must drop 115.
        kit.waitFor("deleted") { kit.routes.articles.none { it.id == 115L } && viewModel.relayClubModels.value!!.none { it.articleInfo.articleId == 115L } }
        // Lets the feed's pending work after the removal run before the next menu is opened.
        Thread.sleep(200)
        kit.idle()

        // Row 2 now holds a different article, since 115 is gone.
        openMenu(2)
        tap(R.id.bt_set_announcement)
        kit.waitFor("pinned") { ShadowToast.getTextOfLatestToast() == "設定公告成功" }
        val announcements = kit.club.requireView().findViewById<RecyclerView>(R.id.recyclerView_announcement)
        // Pinning adds a second announcement to the announcement list.
        kit.waitFor("announcements") { announcements.adapter!!.itemCount == 2 }
        viewModel.refresh() // the feed leaves out the new announcement once its id is known
        kit.waitFor("feed") { articles.adapter!!.itemCount == 12 }
        // the pinned manager's article (114) can be unpinned
        assertEquals(shown(R.id.bt_copy_content, R.id.bt_delete, R.id.bt_cancel_announcement), openMenu(1, announcements))
    }
}
