/*
 * Drives the Club article editor and its tag search through the real screens under Robolectric,
 * checking results both on screen and in what kit.routes recorded. Each test first builds a
 * ClubTestKit. The helpers must run in a set order: openEditor needs the club feed, openSearch
 * needs the editor on top, type needs the search page, and pick returns to the editor. Every step
 * that starts background work is followed by kit.waitFor, which runs the main looper until the
 * condition holds. The tag history is read straight from StorageCacheManager so that its order and
 * contents can be asserted.
 */
package com.privovio.elsafen.view.vip.club

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.privovio.backend2.customgroup2.service.api.data.StockV2
import com.privovio.elsafen.R
import com.privovio.elsafen.utility.StorageCacheManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ClubArticleEditorTest {
    private lateinit var kit: ClubTestKit

    /**
     * Closes the activity and server and emits an empty user before stopping Koin, so the next
     * test starts from a fresh context.
     */
    @After fun tearDown() { kit.close(); stopKoin() }

    /**
     * A getter, so it reads kit.top again on each access as fragments are pushed and popped; the
     * cast throws if another fragment is on top.
     */
    private val editor get() = kit.top as ClubArticleEditorFragment
    private fun <T : View> editorView(id: Int) = editor.requireView().findViewById<T>(id)
    private val search get() = kit.top as ClubSearchTagFragment
    private val results get() = search.requireView().findViewById<RecyclerView>(R.id.recyclerView_search)
    /**
     * Reads the list stored under the key the search page writes and maps each entry, which must
     * be a StockV2, to its id, keeping stored order.
     */
    private fun history() = (StorageCacheManager.getObject("stock_tag_history", SearchHistoryTypeToken().type) as List<*>)
        .map { (it as StockV2).id }

    private fun openEditor() {
        kit.club.requireView().findViewById<Button>(R.id.btn_post).performClick()
        kit.waitFor("editor") { kit.top is ClubArticleEditorFragment }
    }

    private fun openSearch() {
        editorView<View>(R.id.btn_renlaVia).performClick()
        kit.waitFor("tag search") { kit.top is ClubSearchTagFragment }
    }

    /** Types the input and waits for the rows it lists (search results, or the history when empty). */
    private fun type(input: String, rows: Int) {
        search.requireView().findViewById<EditText>(R.id.editText).setText(input)
        // Waits for the adapter count and also for the last row's view holder, so later
        // findViewHolderForAdapterPosition calls do not return null before layout has run.
        kit.waitFor("rows for '$input'") { results.adapter!!.itemCount == rows && results.findViewHolderForAdapterPosition(rows - 1) != null }
    }

    private fun pick(position: Int) {
        // Clicking a row selects that stock and the search page closes, so seeing the editor on
        // top again confirms the pick went through.
        results.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        kit.waitFor("back to the editor") { kit.top is ClubArticleEditorFragment }
    }

    @Test
    fun aTaggedPostWithItsChartShowsInTheFeed() {
        kit = ClubTestKit(channelId = 9, pro = true)
        kit.routes.today = { LocalDate.of(2026, 12, 19) } // a Saturday: the day K-line chart
        openEditor()
        // Post starts disabled while the content is empty.
        assertFalse(editorView<Button>(R.id.btn_post).isEnabled)

        openSearch()
        type("23", rows = 3)
        // The result tip repeats the typed query, and 2330 is the first of the three rows.
        assertEquals("23 的搜尋結果", search.requireView().findViewById<TextView>(R.id.tv_resultTip).text.toString())
        assertEquals("2330", results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_id).text)
        pick(0)
        // A pick from search results is saved to the history.
        assertEquals(listOf("2330"), history())
        val chips = editorView<ChipGroup>(R.id.chipGroup_renlaVia)
        kit.waitFor("chip") { chips.childCount == 1 }
        assertEquals("台積電", (chips.getChildAt(0) as Chip).text.toString())
        val editorViewModel = ViewModelProvider(editor)[ClubArticleEditorViewModel::class.java]
        // With the chart box left as it was found, the pick sets the chart URL to that stock's day
        // K-line image, and the preview group then shows it.
        kit.waitFor("chart") { editorViewModel.subjectChartUrl.value.orEmpty().endsWith("/2330/DayKLine.png") }
        kit.waitFor("preview") { editorView<View>(R.id.group_image).visibility == View.VISIBLE }

        // the chart is the one picture: a second is refused, and the search offers no chart
        editorView<View>(R.id.btn_picture).performClick()
        // The chart already fills the one allowed picture, so the picture button only shows the
        // limit toast.
        assertEquals("限制上傳一張圖片喔！", ShadowToast.getTextOfLatestToast())
        openSearch()
        // An empty query lists the history, which now holds only the earlier pick.
        type("", rows = 1)
        val chart = search.requireView().findViewById<CheckBox>(R.id.checkBox_chart)
        chart.performClick()
        // The chart box refuses to check while a picture is set and shows the same limit text from
        // the string resource.
        assertFalse(chart.isChecked)
        assertEquals(kit.activity.getString(R.string.limit_upload_one_img), ShadowToast.getTextOfLatestToast())
        // Going back returns to the editor with the tag and chart unchanged.
        kit.activity.onBackPressedDispatcher.onBackPressed()
        kit.waitFor("editor again") { kit.top is ClubArticleEditorFragment }

        editorView<EditText>(R.id.editText_content).setText("看好 2330")
        // Typing content enables Post.
        kit.waitFor("post enabled") { editorView<Button>(R.id.btn_post).isEnabled }
        editorView<Button>(R.id.btn_post).performClick()
        // A successful post pops the editor, so any other fragment on top counts as done.
        kit.waitFor("posted") { kit.top !is ClubArticleEditorFragment }
        // The server's last recorded article must carry the chip's tag and the chart URL as its
        // image.
        val posted = kit.routes.articles.last()
        assertEquals(listOf("2330"), posted.tags)
        assertTrue(posted.image.endsWith("/2330/DayKLine.png"))
        val feed = kit.club.requireView().findViewById<RecyclerView>(R.id.recyclerView_article)
        // The new article must lead the feed, which happens only if the feed reloads after
        // posting.
        kit.waitFor("new article in the feed") {
            feed.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_content)?.text.toString() == "看好 2330"
        }
    }

    /**
     * Covers history order and deletion, Back while loading, and both kinds of failed post.
     */
    @Test
    fun historyRulesAndTheFailuresOfAPost() {
        kit = ClubTestKit(channelId = 9, pro = true)
        openEditor()
        // Picks 2330, then a name search that resolves to 2303, then 2330 again; the repeat must
        // move 2330 to the front instead of adding a second entry.
        for ((input, row) in listOf("2330" to 0, "聯電" to 0, "2330" to 0)) {
            openSearch()
            type(input, rows = 1)
            // Cleared before each pick so that no chart is attached and the one-picture limit
            // never blocks a later step.
            search.requireView().findViewById<CheckBox>(R.id.checkBox_chart).isChecked = false
            pick(row)
        }
        // newest first, no duplicates; a history pick adds only the tag
        assertEquals(listOf("2330", "2303"), history())
        openSearch()
        // Empty input lists both history entries under the visible history title.
        type("", rows = 2)
        assertEquals(View.VISIBLE, search.requireView().findViewById<View>(R.id.container_history_title).visibility)
        // a search still in flight when the input is cleared does not replace the history
        val searchViewModel = ViewModelProvider(search)[ClubSearchTagViewModel::class.java]
        // Calls the view model directly: a real search starts and is replaced by an empty query
        // before its reply can arrive.
        searchViewModel.search("23")
        searchViewModel.search("")
        // A real sleep rather than waitFor, because the check is that nothing changes: the late
        // reply must not turn the state back into results.
        Thread.sleep(500)
        assertTrue(searchViewModel.relayState.value!!.isHistory)
        // Row 1 is the older entry, 2303; its clear icon removes only that entry, both from
        // storage and from the list.
        results.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.imageView_clear).performClick()
        kit.waitFor("one cleared") { history() == listOf("2330") && results.adapter!!.itemCount == 1 }
        // The trash can removes the rest, leaving an empty stored list and no rows.
        search.requireView().findViewById<View>(R.id.imageButton_trashCan).performClick()
        kit.waitFor("all cleared") { history().isEmpty() && results.adapter!!.itemCount == 0 }
        kit.activity.onBackPressedDispatcher.onBackPressed()
        kit.waitFor("editor") { kit.top is ClubArticleEditorFragment }
        // Clearing the history leaves both editor tags in place, and the repeated 2330 added no
        // third chip.
        assertEquals(2, editorView<ChipGroup>(R.id.chipGroup_renlaVia).childCount)

        // Back is held while posting; a refusal shows the server's code and message, a failed network its own text
        val viewModel = ViewModelProvider(editor)[ClubArticleEditorViewModel::class.java]
        // Sets loading by hand; onBackPressedSupport returning true means the press was consumed
        // and the editor stays.
        viewModel.relayIsLoading.accept(true)
        assertTrue(editor.onBackPressedSupport())
        viewModel.relayIsLoading.accept(false)
        // Whitespace-only content reaches the server, whose refusal code and message appear
        // together in one toast while the editor stays open.
        editorView<EditText>(R.id.editText_content).setText("   ")
        editorView<Button>(R.id.btn_post).performClick()
        kit.waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "1001-content is empty" }
        assertTrue(kit.top is ClubArticleEditorFragment)
        // With the server stopped, the next post must end in the network-failure toast instead of
        // a server message.
        kit.server.stop()
        Thread.sleep(1100)
        editorView<Button>(R.id.btn_post).performClick()
        kit.waitFor("network failure") { ShadowToast.getTextOfLatestToast() == "網路異常" }
    }
}
