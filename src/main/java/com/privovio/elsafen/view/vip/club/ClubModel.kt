/*
 * Bundles an article with its comments, plus a mutable leaveMsg string and isAnnouncements flag.
 */
package com.privovio.elsafen.view.vip.club

import com.privovio.backend2.ocean.service.api.getrelevantcomments.Comment
import com.privovio.elsafen.model.ArticleInfo

data class ClubModel(
    val articleInfo: ArticleInfo,
    val comments: List<Comment> = emptyList(),
    var leaveMsg: String = "",
    var isAnnouncements: Boolean = false
)
