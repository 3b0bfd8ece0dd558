/*
 * Renders the notification history content inside EmilyTheme so it gets the app's theme.
 */
package com.privovio.elsafen.view.notification

import androidx.compose.runtime.Composable
import com.privovio.elsafen.view.EmilyTheme

object ThemeWrapperLambda {

    @Composable
    fun Content() {
        EmilyTheme(
            content = {
                NotificationHistoryLambda.Content()
            }
        )
    }
}
