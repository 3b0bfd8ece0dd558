/*
 * The body of the external-link confirmation: title, message and two buttons. Dismiss only closes;
 * confirm opens the url in a viewer app through the given context, then closes.
 */
package com.privovio.template_framework.component.groupchat

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Only the content is drawn here. The caller hosts it in a dialog, and onDismissRequest must close
 * that dialog, because both buttons rely on it to close.
 */
@Composable
fun ExternalLinkConfirmationDialogContent(
    message: String,
    confirmText: String,
    onDismissRequest: () -> Unit,
    dismissText: String,
    title: String,
    context: Context,
    url: String,
) {
    Surface(shape = MaterialTheme.shapes.medium) {
        // The 24dp padding surrounds the whole content. The message and the button row add their
        // own top spacing of 12dp and 16dp.
        Column(modifier = Modifier.padding(24.dp)) {
            Text(text = title, style = MaterialTheme.typography.titleMedium)
            Text(text = message, modifier = Modifier.padding(top = 12.dp))
            // The row fills the width and packs the buttons to the end, with dismiss placed before
            // confirm.
            Row(modifier = Modifier.fillMaxWidth().padding(top = 16.dp), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = onDismissRequest) { Text(dismissText) }
                // The viewer is started before onDismissRequest. If startActivity throws, for
                // example when no app can open the url, the dialog stays open. Uri.parse does not
                // check the url's form.
                TextButton(onClick = {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    onDismissRequest()
                }) { Text(confirmText) }
            }
        }
    }
}
