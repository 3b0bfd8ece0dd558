/*
 * Tests FilterAdapter by laying out a real RecyclerView around it and reading the bound row views.
 * Switch changes are written back into the Condition objects, and taps surface through the
 * adapter's clickedInfo and lockItemClicked values. A second test checks that ResponseCode entries
 * map codes to register and login states, and reads the message and title of the nickname and
 * image result types.
 */
package com.privovio.elsafen

import android.view.View
import android.view.View.MeasureSpec
import android.widget.ImageButton
import android.widget.Switch
import android.widget.TextView
import android.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.privovio.elsafen.model.FilterConditions
import com.privovio.elsafen.model.RegisterState
import com.privovio.elsafen.model.LoginState
import com.privovio.elsafen.model.ResponseCode
import com.privovio.elsafen.view.emily.FilterAdapter
import com.privovio.elsafen.view.emily.ObservationChoose
import com.privovio.elsafen.viewModel.ChangeNicknameResult
import com.privovio.elsafen.viewModel.ChangeUserImageResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ElsafenModelsTest {
    @After fun tearDown() = stopKoin()

    @Test
    fun filterAdapterBindsRowsWritesSwitchesBackAndEmitsTaps() {
        // Both conditions start switched off. Only basic's type is in the free set passed to the
        // adapter below.
        val basic = FilterConditions.Condition(FilterConditions.Type.UNDER_CHEAP_PRICE, false)
        val advanced = FilterConditions.Condition(FilterConditions.Type.YEARLY_PROFIT, false)
        // Five rows: a head, two conditions and two observation choices. Any string resource works
        // as the head's label; only its text is checked.
        val data = listOf(
            FilterConditions.Head(R.string.nickname_edit_success), basic, advanced,
            ObservationChoose(FilterConditions.ObservationTargets.TAIWAN50, R.string.nickname_edit_fail),
            ObservationChoose(FilterConditions.ObservationTargets.ALL_TW_STOCKS, R.string.nickname_edit_fail)
        )
        // The set is matched against each condition's string id. With shouldBeLock on,
        // UNDER_CHEAP_PRICE's row gets the info button and no lock, and YEARLY_PROFIT's row gets
        // the reverse.
        val adapter = FilterAdapter(data, setOf(R.string.under_cheap_price), shouldBeLock = true)
        // Row layouts are inflated under AppTheme through this themed context.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        // An exact 1080 by 4000 measure and layout attaches all five rows at once, so childCount
        // equals the data size without scrolling.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

        assertEquals(5, rows.size)
        assertEquals("Nickname changed", rows[0].text(R.id.textView_headTitle))
        assertEquals("低於便宜價", rows[1].text(R.id.tv_title))
        assertEquals(View.VISIBLE, rows[1].findViewById<ImageButton>(R.id.imageButton_info).visibility)
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.imgv_lock).visibility)
        assertEquals(View.GONE, rows[2].findViewById<ImageButton>(R.id.imageButton_info).visibility)
        assertEquals(View.VISIBLE, rows[2].findViewById<View>(R.id.imgv_lock).visibility)
        assertEquals("台灣50", rows[3].text(R.id.tv_choose_title))
        assertEquals("全部台股", rows[4].text(R.id.tv_choose_title))

        // Clicking the switch toggles it, and the adapter writes the new state into the same basic
        // Condition instance.
        rows[1].findViewById<Switch>(R.id.switch_btn).performClick()
        assertTrue(basic.isSwitchOn)
        // The info button emits the condition's string id.
        rows[1].findViewById<ImageButton>(R.id.imageButton_info).performClick()
        assertEquals(R.string.under_cheap_price, adapter.clickedInfo.value)
        // A tap on the whole locked row emits that row's Condition.
        rows[2].performClick()
        assertEquals(advanced, adapter.lockItemClicked.value)

        // a row view of the locked condition, recycled for the free one, is free again
        val recycled = adapter.onCreateViewHolder(list, 1).also { adapter.onBindViewHolder(it, 2); adapter.onBindViewHolder(it, 1) }
        assertEquals(View.GONE, recycled.view.findViewById<View>(R.id.imgv_lock).visibility)
        // The switch can be clicked again and the row has no click listener left, so the lock tap
        // handler was removed on rebinding.
        assertTrue(recycled.view.findViewById<Switch>(R.id.switch_btn).isClickable && !recycled.view.hasOnClickListeners())
    }

    @Test
    fun responseCodesMapToStatesAndResultsReadTheirStrings() {
        // Returns the state of the first Register entry whose value matches, or null when none
        // does. Codes 4 and 11 both map to REGISTERED, and 2 maps to nothing.
        fun registerState(code: Int) = ResponseCode.Register.values().firstOrNull { it.value == code }?.state
        assertEquals(RegisterState.REGISTERED, registerState(4))
        assertEquals(RegisterState.REGISTERED, registerState(11))
        assertEquals(RegisterState.BLACKED, registerState(10))
        assertNull(registerState(2))
        // first throws NoSuchElementException if no entry has the code, unlike firstOrNull above.
        assertEquals(LoginState.SUCCESS, ResponseCode.Login.values().first { it.value == 110 }.state)
        assertEquals(LoginState.FB_NEW_ACCOUNT, ResponseCode.FBLogin.values().first { it.value == 2 }.state)

        assertEquals("Could not change the nickname", ChangeNicknameResult.Fail.message)
        assertEquals("This image's aspect ratio is not allowed", ChangeUserImageResult.AspectRatioNotAllow.message)
        // The success result carries no title.
        assertNull(ChangeUserImageResult.Success.title)
    }
}
