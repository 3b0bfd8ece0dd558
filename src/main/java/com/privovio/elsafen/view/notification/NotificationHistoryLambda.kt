/*
 * Shows the notification history screen and routes a tapped entry's deep-link URL into the
 * app-wide dynamic link stream, so links open the same way as other dynamic links.
 */
package com.privovio.elsafen.view.notification

import android.net.Uri
import androidx.compose.runtime.Composable
import com.privovio.elsafen.MyApplication
import com.privovio.elsafen.model.DynamicLinkRouter
import com.privovio.vallera.features.notificationhistory.ui.NotificationHistoryRoute

object NotificationHistoryLambda {
    @Composable
    fun Content() {
        NotificationHistoryRoute(
            { deepLinkUrl ->
                DynamicLinkRouter
                    .fromDeepLinkUri(Uri.parse(deepLinkUrl))
                    ?.let { router ->
                        MyApplication.dynamicLinkRouter.onNext(router)
                    }
            }
        )
    }
}
