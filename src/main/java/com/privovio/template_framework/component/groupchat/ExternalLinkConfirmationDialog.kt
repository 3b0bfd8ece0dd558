/*
 * Shows a modal confirmation before opening an external link and hands layout and actions to
 * ExternalLinkConfirmationDialogContent; visibility depends only on show, so the caller must clear
 * it in onDismissRequest.
 */
package com.privovio.template_framework.component.groupchat

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun ExternalLinkConfirmationDialog(
    show: Boolean,
    title: String,
    message: String,
    confirmText: String,
    dismissText: String,
    url: String,
    onDismissRequest: () -> Unit,
) {
    // Read outside Dialog, so the content gets the calling composition's context.
    val context = LocalContext.current

    if (show) {
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(),
        ) {
            ExternalLinkConfirmationDialogContent(
                message = message,
                confirmText = confirmText,
                onDismissRequest = onDismissRequest,
                dismissText = dismissText,
                title = title,
                context = context,
                url = url
            )
        }
    }
}
