/*
 * How a button of the ad notification info route is drawn: text colour, a plain or brush
 * background, an optional border and the shape.
 */
package com.privovio.adnotifyinfo.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

data class AdNotifyInfoButtonStyle(
    val textColor: Color,
    val background: Background,
    val border: BorderStroke? = null,
    val shape: Shape
) {
    sealed class Background {
        data class BackgroundColor(val backgroundColor: Color) : Background()
        data class BackgroundBrush(val backgroundBrush: Brush, val shape: Shape) : Background()
    }
}
