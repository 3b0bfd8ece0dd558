/*
 * The pro (VIP) check in function form, for callers that pass the state as an argument.
 */
package com.privovio.elsafen.extension

import com.privovio.elsafen.model.AuthState

fun isPro(authState: AuthState): Boolean = authState.isPro()
