/*
 * Renders both ReleaseTime composables, one from each feature package, side by side in a
 * ComponentActivity and finds each one's date-and-weekday text by exact match. The JVM default
 * zone is set to UTC first, so the expected text shows that the displayed date does not follow the
 * device's default zone.
 */
package com.privovio.daldevan

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.privovio.daldevan.ui.ReleaseTime
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.Date
import java.util.TimeZone
import com.privovio.stockinformation.feature.daldevan.ui.ReleaseTime as StockInformationReleaseTime

@RunWith(RobolectricTestRunner::class)
class ReleaseTimeTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()
    /**
     * Saves the default zone because TimeZone.setDefault changes it for the whole JVM; tearDown
     * puts it back so later tests do not run in UTC.
     */
    private val zone = TimeZone.getDefault()

    @After fun tearDown() { TimeZone.setDefault(zone); stopKoin() }

    @Test
    fun releaseTimeShowsTheDateAndItsWeekday() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        compose.setContent {
            Column {
                // 2024-05-05 20:00 UTC is Monday 2024/05/06 in Taiwan
                ReleaseTime(Date(1714939200000))
                // The second composable gets a different instant and must show its own date and
                // weekday.
                StockInformationReleaseTime(Date(1715169600000))
            }
        }
        compose.onNodeWithText("2024/05/06(一)").assertExists()
        compose.onNodeWithText("2024/05/08(三)").assertExists()
    }
}
