/*
 * Checks the result contract of the disclaimer activity under Robolectric. The positive button
 * stays disabled until the checkbox is ticked, and accepting returns RESULT_OK, which parses as
 * SUCCESS, and logs an analytics event with status Start. After that, a later start finishes
 * during create without setting its layout and still reports SUCCESS. Cancelling on a fresh
 * install parses as FAIL, and the next launch stays open.
 */
package com.privovio.authoritypocketorder

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import androidx.test.core.app.ActivityScenario
import com.google.firebase.analytics.FirebaseAnalytics
import com.privovio.authoritypocketorder.feature.disclaimer.DisclaimerActivity
import com.privovio.authoritypocketorder.feature.disclaimer.DisclaimerContract
import com.privovio.authoritypocketorder.feature.disclaimer.DisclaimerResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DisclaimerTest {
    @After fun tearDown() = stopKoin()

    /**
     * Passes the finished scenario's code and data through the same contract a caller would use.
     */
    private fun ActivityScenario<DisclaimerActivity>.parsed() =
        DisclaimerContract().parseResult(result.resultCode, result.resultData)

    @Test
    fun signingOnceReturnsSuccessAndLaterStartsSkipTheLayout() {
        // Cleared first, so the last() read below can only return an event logged by this test.
        FirebaseAnalytics.events.clear()
        val scenario = ActivityScenario.launchActivityForResult(DisclaimerActivity::class.java)
        scenario.onActivity {
            val positive = it.findViewById<Button>(R.id.positive_button)
            assertFalse(positive.isEnabled)
            it.findViewById<CheckBox>(R.id.checkbox).performClick()
            assertTrue(positive.isEnabled)
            positive.performClick()
        }
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        assertEquals(DisclaimerResult.SUCCESS, scenario.parsed())
        val (name, params) = FirebaseAnalytics.events.last()
        assertEquals("POC_Disclaimer_clicked" to "Start", name to params?.getString("status"))

        // Only create() is run, which is enough for the activity to decide to finish.
        val again = Robolectric.buildActivity(DisclaimerActivity::class.java).create().get()
        assertTrue(again.isFinishing)
        assertNull(again.findViewById(R.id.checkbox))
        assertEquals(DisclaimerResult.SUCCESS, again.intentResult())
    }

    @Test
    fun cancelOnAFreshInstallIsFail() {
        val scenario = ActivityScenario.launchActivityForResult(DisclaimerActivity::class.java)
        scenario.onActivity { it.findViewById<Button>(R.id.negative_button).performClick() }
        assertEquals(DisclaimerResult.FAIL, scenario.parsed())
        val next = ActivityScenario.launchActivityForResult(DisclaimerActivity::class.java)
        next.onActivity { assertFalse(it.isFinishing) }
    }

    /**
     * Reads the result an activity set on itself through its Robolectric shadow; this is for an
     * activity built directly rather than through ActivityScenario.
     */
    private fun Activity.intentResult() = org.robolectric.Shadows.shadowOf(this).let {
        DisclaimerContract().parseResult(it.resultCode, it.resultIntent)
    }
}
