/*
 * Fixed values of the app.
 */
package com.privovio.elsafen.utility

object Constant {
    /** The channel id of the VIP club. */
    const val EMILY_CLUB_ID: Long = 1L
}
