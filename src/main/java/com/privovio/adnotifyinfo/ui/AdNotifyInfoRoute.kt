/*
 * The ad notification info route: shows the info its view model loads, with two buttons drawn in
 * the given styles. Picking the content or a button with a link hands the link to its callback; a
 * button without a link, or no info at all, ends the route through onFinished. Showing the info and
 * every pick are reported to the event listener.
 */
package com.privovio.adnotifyinfo.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.privovio.adnotifyinfo.analytic.AdNotifyInfoEvent
import com.privovio.adnotifyinfo.analytic.AdNotifyInfoEventListener

/**
 * memberId and isPro are used here only as event parameters; the view model is passed in
 * ready-made and does its own loading, so the events carry these values even if the view model was
 * created with another pair.
 */
@Composable
fun AdNotifyInfoRoute(
    memberId: String,
    isPro: Boolean,
    secondaryButtonStyle: AdNotifyInfoButtonStyle,
    primaryButtonStyle: AdNotifyInfoButtonStyle,
    onContentClick: (String) -> Unit,
    onSecondaryClick: (String) -> Unit,
    onPrimaryClick: (String) -> Unit,
    onFinished: () -> Unit,
    eventListener: AdNotifyInfoEventListener,
    viewModel: AdNotifyInfoViewModel
) {
    // collectAsState starts from the StateFlow's current value and recomposes this function on
    // each new state.
    val uiState by viewModel.uiState.collectAsState()
    when (val state = uiState) {
        // Nothing is drawn while loading, so the route stays blank until the backend answers.
        AdNotifyInfoViewModel.UiState.Loading -> Unit
        // LaunchedEffect with a constant key calls onFinished once when Empty enters composition;
        // a direct call here would run again on every recomposition.
        AdNotifyInfoViewModel.UiState.Empty -> LaunchedEffect(Unit) { onFinished() }
        is AdNotifyInfoViewModel.UiState.Show -> {
            val info = state.info
            // Shared by the show and click events; for example id 42, member "m1", not pro gives
            // {id=42, memberId=m1, isPro=false}.
            val parameters = mapOf("id" to info.id, "memberId" to memberId, "isPro" to isPro)
            // Keyed on the info id, so the show event is sent once per id shown and not again on
            // each recomposition.
            LaunchedEffect(info.id) { eventListener.onEvent(AdNotifyInfoEvent("obvoroinfo_show", parameters)) }
            // Every pick logs the click first, with a null link sent as an empty string; then a
            // null or empty link ends the route and any other link is handed to onLink. A null
            // primaryLink thus logs link="" and calls onFinished.
            val pick: (String?, (String) -> Unit) -> Unit = { link, onLink ->
                eventListener.onEvent(AdNotifyInfoEvent("obvoroinfo_click", parameters + ("link" to link.orEmpty())))
                if (link.isNullOrEmpty()) onFinished() else onLink(link)
            }
            Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The whole title-and-content block is one click target for info.link.
                Column(modifier = Modifier.clickable { pick(info.link, onContentClick) }) {
                    // Title and content both take the secondary style's text colour; a null field
                    // shows as empty text.
                    Text(text = info.title.orEmpty(), color = secondaryButtonStyle.textColor)
                    Text(text = info.content.orEmpty(), color = secondaryButtonStyle.textColor)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A button whose text is null is still drawn and stays clickable, with an
                    // empty label.
                    InfoButton(info.secondaryText.orEmpty(), secondaryButtonStyle) { pick(info.secondaryLink, onSecondaryClick) }
                    InfoButton(info.primaryText.orEmpty(), primaryButtonStyle) { pick(info.primaryLink, onPrimaryClick) }
                }
            }
        }
    }
}

@Composable
private fun InfoButton(text: String, style: AdNotifyInfoButtonStyle, onClick: () -> Unit) {
    // A plain colour is shaped by the style's shape, a brush by the shape it carries itself.
    val background = when (val bg = style.background) {
        is AdNotifyInfoButtonStyle.Background.BackgroundColor -> Modifier.background(bg.backgroundColor, style.shape)
        is AdNotifyInfoButtonStyle.Background.BackgroundBrush -> Modifier.background(bg.backgroundBrush, bg.shape)
    }
    // Without a border this is the empty Modifier, so then() below adds nothing.
    val border = style.border?.let { Modifier.border(it, style.shape) } ?: Modifier
    // clip comes first so the background, border and click ripple stay inside the shape; padding
    // after clickable makes the padded area part of the touch target.
    Text(
        text = text,
        color = style.textColor,
        modifier = Modifier.clip(style.shape).then(background).then(border)
            .clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp)
    )
}
