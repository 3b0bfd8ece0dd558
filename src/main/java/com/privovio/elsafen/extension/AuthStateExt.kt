/*
 * The pro (VIP) check: true only while the paid membership lasts.
 */
package com.privovio.elsafen.extension

import com.privovio.elsafen.model.AuthState

fun AuthState.isPro(): Boolean = proExpiresAt > System.currentTimeMillis()
