/*
 * Shows a scrolling announcement bar with a close button, driven by a Koin-provided
 * MarqueeViewModel whose visibility and items are collected as lifecycle-aware state. The view
 * model is created with the user's pro status as its parameter. A clicked item's URL goes to a
 * Firebase Dynamic Links lookup, and the result is pushed into application-wide subjects as a
 * DynamicLinkRouter or as the raw URL, leaving navigation to their observers.
 */
package com.privovio.elsafen.view.emily

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.privovio.elsafen.MyApplication
import com.privovio.elsafen.R
import com.privovio.elsafen.extension.isPro
import com.privovio.elsafen.model.DynamicLinkRouter
import com.privovio.elsafen.service.UserService
import com.privovio.marquee.view.Marquee
import com.privovio.marquee.view.MarqueeUiState
import com.privovio.marquee.view.MarqueeViewModel
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

object MarqueeContent {
    // Passes whether the current user is a pro member to the view model.
    private object AuthStateParams : () -> ParametersHolder {
        override fun invoke(): ParametersHolder {
            // Koin uses the parameters only when it creates the view model, so the pro status is
            // read at that moment and not on every recomposition.
            return parametersOf(UserService.instance.authState.isPro())
        }
    }

    // Resolves a clicked marquee URL as a dynamic link, falling back to the plain redirect URL.
    private object DynamicLinkFetcher {
        fun fetchDynamicLink(redirectUrl: String) {
            val uri = Uri.parse(redirectUrl)
            FirebaseDynamicLinks.getInstance().getDynamicLink(uri)
                .addOnSuccessListener {
                    // Firebase gives null data when the URL is not a dynamic link, so the raw URL
                    // goes to redirectURLSubject instead. A dynamic link with no deep link, or one
                    // DynamicLinkRouter cannot map, emits nothing.
                    if (it != null) {
                        val link = it.link ?: return@addOnSuccessListener
                        val router = DynamicLinkRouter.fromDeepLinkUri(link) ?: return@addOnSuccessListener
                        MyApplication.dynamicLinkRouter.onNext(router)
                    } else {
                        MyApplication.redirectURLSubject.onNext(redirectUrl)
                    }
                }
                .addOnFailureListener {
                    // A failed lookup, for example while offline, also falls back to the raw URL.
                    MyApplication.redirectURLSubject.onNext(redirectUrl)
                }
        }
    }

    @Composable
    fun content() {
        // The object itself is passed as the parameters function, so Koin calls it only when it
        // needs to build the view model.
        val viewModel = koinViewModel<MarqueeViewModel>(parameters = AuthStateParams)
        val uiState: MarqueeUiState by viewModel.uiState.collectAsStateWithLifecycle()

        // When the view model marks the marquee hidden, nothing is composed, so the row takes no
        // space.
        if (uiState.isVisible) {
            Row(
                modifier = Modifier.padding(vertical = 2.dp, horizontal = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the marquee all the width the close icon leaves, which keeps
                // the icon at the row's end.
                Marquee(
                    items = uiState.items,
                    color = Color.White,
                    onItemClick = DynamicLinkFetcher::fetchDynamicLink,
                    modifier = Modifier.weight(1f)
                )

                // Tint Unspecified keeps the drawable's own colours. A click delegates closing to
                // the view model.
                Icon(
                    painter = painterResource(id = R.drawable.ic_close_marquee),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(RoundedCornerShape(24.dp))
                        .clickable { viewModel.closeMarquee() },
                    tint = Color.Unspecified
                )
            }
        }
    }
}
