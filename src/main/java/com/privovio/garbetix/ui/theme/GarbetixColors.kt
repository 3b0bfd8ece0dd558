/*
 * The video screens' colours, provided through LocalGarbetixColors.
 */
package com.privovio.garbetix.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

data class GarbetixColors(val textColor: Color = Color(0xFF333333))

val LocalGarbetixColors = staticCompositionLocalOf { GarbetixColors() }
