/*
 * One co-author article of a stock as the repository gives it: id, title, creation time, image,
 * view count and whether it is sold for a price.
 */
package com.privovio.daldevan.domain.entities

import java.util.Calendar

data class Article(
    val id: Long,
    val title: String,
    val createTime: Calendar?,
    val image: String,
    val viewCount: Int?,
    val hasPrice: Boolean
)
