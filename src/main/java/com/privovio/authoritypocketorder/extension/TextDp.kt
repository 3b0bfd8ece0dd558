/*
 * Text sizes given in dp, so they do not follow the user's font scale.
 */
package com.privovio.authoritypocketorder.extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

@Composable
fun getTextDp(fontSize: Int): TextUnit = with(LocalDensity.current) { fontSize.dp.toSp() }
