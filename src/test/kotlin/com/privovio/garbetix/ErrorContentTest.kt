/*
 * Renders two ErrorContent composables in one column of a Compose test activity. An
 * UnknownHostException must show the no-network text, and a plain IOException must show the
 * general error text with a refresh button. Each gets its own onRetry, so the final count shows
 * which one a click reached.
 */
package com.privovio.garbetix

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.privovio.garbetix.ui.ErrorContent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class ErrorContentTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()

    @After fun tearDown() = stopKoin()

    @Test
    fun noNetworkHasNoButtonAndAnyOtherErrorRetries() {
        var retries = 0
        compose.setContent {
            Column {
                // Adds 100, so any retry reaching this block would stand out from the other
                // block's 1.
                ErrorContent(UnknownHostException(), onRetry = { retries += 100 })
                ErrorContent(IOException(), onRetry = { retries++ })
            }
        }
        val activity = compose.activity
        compose.onAllNodesWithText(activity.getString(R.string.garbetix_media_list_network_not_connected_content)).assertCountEquals(1)
        compose.onAllNodesWithText(activity.getString(R.string.garbetix_media_list_error_content)).assertCountEquals(1)
        // onNodeWithText fails unless exactly one refresh node exists, which also shows that the
        // no-network block has none.
        compose.onNodeWithText(activity.getString(R.string.garbetix_media_list_refresh)).performClick()
        // 1 means only the IOException block's retry ran.
        assertEquals(1, retries)
    }
}
