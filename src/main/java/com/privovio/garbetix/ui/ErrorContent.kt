/*
 * Renders a centred error screen whose picture and message depend on the kind of failure: an
 * UnknownHostException is shown as a lost network connection, and anything else as a generic
 * content error. Only the generic case offers a refresh button that calls the caller's onRetry, so
 * the network case shows no way to retry from this screen.
 */
package com.privovio.garbetix.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.privovio.garbetix.R
import com.privovio.garbetix.ui.theme.LocalGarbetixColors

import java.net.UnknownHostException

/**
 * Error Content
 * @param throwable error
 * @param onRetry retry callback
 * @param modifier modifier
 */
@Composable
fun ErrorContent(throwable: Throwable, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    // Recomputed only when a different throwable is passed, since remember is keyed on it; for
    // example, an UnknownHostException yields false and selects the not-connected image and text
    // below.
    val isErrorContent by remember(throwable) {
        mutableStateOf(throwable !is UnknownHostException)
    }

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The image and the message are chosen from the same flag, so they always agree about
        // which case is shown.
        val vectorRes = if (isErrorContent) {
            R.drawable.garbetix_ic_media_list_error_content
        } else {
            R.drawable.garbetix_ic_media_list_network_not_connected
        }
        Image(
            painter = painterResource(vectorRes),
            contentDescription = null
        )
        Spacer(modifier = Modifier.height(22.dp))
        val strRes = if (isErrorContent) {
            R.string.garbetix_media_list_error_content
        } else {
            R.string.garbetix_media_list_network_not_connected_content
        }
        Text(
            text = stringResource(strRes),
            color = LocalGarbetixColors.current.textColor,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 28.sp
        )
        // The spacer and refresh button appear only for non-network errors, so with no connection
        // the screen holds just the image, the gap and the message.
        if (isErrorContent) {
            Spacer(modifier = Modifier.height(16.dp))
            // A transparent background and zero content padding make the button look like plain
            // refresh text with a rounded 6 dp click area.
            Button(
                modifier = Modifier,
                shape = RoundedCornerShape(6.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
                contentPadding = PaddingValues(),
                onClick = onRetry
            ) {
                Text(
                    text = stringResource(R.string.garbetix_media_list_refresh),
                    color = LocalGarbetixColors.current.textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }
    }
}
