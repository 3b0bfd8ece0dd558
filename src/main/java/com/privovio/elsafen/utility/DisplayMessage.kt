/*
 * A message the screen shows the user: an optional title and the message text.
 */
package com.privovio.elsafen.utility

interface DisplayMessage {
    val title: String?
    val message: String
}
