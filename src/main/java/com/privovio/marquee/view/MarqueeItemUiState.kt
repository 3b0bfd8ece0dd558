/*
 * Holds one marquee entry's text, link URL and colour, where the colour is an enum constant that
 * carries its Compose Color.
 */
package com.privovio.marquee.view

import androidx.compose.ui.graphics.Color

data class MarqueeItemUiState(
    val text: String,
    val url: String,
    val color: MarqueeColor
) {
    /**
     * 此儲存index對應color描述
     * @param composeColor Compose tag的color
     */
    @Suppress("SpellCheckingInspection")
    enum class MarqueeColor(val composeColor: Color) {
        WHITE(Color.White), //白
        BLACK(Color.Black), //黑
        /**
         * Color(Int, Int, Int) takes red, green and blue channels from 0 to 255 and uses full
         * opacity.
         */
        ORANGE(Color(255, 192, 0)), // 橙
        RED(Color(247, 70, 88)), // 紅
        GREEN(Color(50, 188, 130)), // 緑
        BLUE(Color(2, 167, 240)), // 青
        PURPLE(Color(112, 48, 160)), // 紫
    }
}
