/*
 * The framework's second theme: the base colours of a page. Body text is dark on light ground;
 * the second text colour is light, for use on the primary gradient.
 */
package com.privovio.template_framework.theme.framework

import androidx.compose.ui.graphics.Color

object FrameworkThemeV2 {

    val pageSystemBaseColor = PageSystemBaseColor(
        basicText = Color(0xFF212121),
        basicText2 = Color(0xFFFFFFFF),
        primaryGradientStart = Color(0xFF1E3A8A),
        primaryGradientEnd = Color(0xFF3B5BDB)
    )

    data class PageSystemBaseColor(
        val basicText: Color,
        val basicText2: Color,
        val primaryGradientStart: Color,
        val primaryGradientEnd: Color
    )
}
