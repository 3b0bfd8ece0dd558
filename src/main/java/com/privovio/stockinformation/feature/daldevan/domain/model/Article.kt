package com.privovio.stockinformation.feature.daldevan.domain.model

import java.util.Calendar

/**
 * 文章
 *
 * @param id
 * @param title 文章標題
 * @param releaseTime 發布時間
 * @param thumbnailUrl 縮圖對應網址
 * @param viewCount 文章瀏覽人次
 * @param isVip 是否是贊助者限定文章
 */
data class Article(
    val id: Long,
    val title: String = "",
    val releaseTime: Calendar? = null,
    val thumbnailUrl: String = "",
    val viewCount: Int? = null,
    val isVip: Boolean = false
)
