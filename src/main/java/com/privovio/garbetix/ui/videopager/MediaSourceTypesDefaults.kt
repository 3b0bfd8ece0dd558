package com.privovio.garbetix.ui.videopager

/**
 * Media 來源類型的預設值。
 */
object MediaSourceTypesDefaults {
    /** CMoney 影音的來源類型 */
    val cMoneyVideo: List<Int> = listOf(0, 1)

    /** 課程的來源類型 */
    val course: List<Int> = listOf(6)
}
