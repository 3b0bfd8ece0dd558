/*
 * An article of a channel's feed as the ocean backend sends it: text, picture, author, time in
 * seconds, reply and like counts, whether the member liked it, and its stock tags. The counts and
 * the like state are changed in place when the member acts on the article.
 */
package com.privovio.elsafen.model

import com.privovio.backend2.ocean.service.api.variable.Article.StockTag

data class ArticleInfo(
    val articleId: Long = 0,
    val content: String? = null,
    val contentImage: String = "",
    val authorImage: String? = null,
    val authorName: String? = null,
    val authorChannelId: Long = 0,
    val createTime: Long = 0,
    var replyCount: Int = 0,
    var likeCount: Int = 0,
    var liked: Boolean = false,
    var stockTags: List<StockTag>? = null
) {
    val isLiked: Boolean get() = liked

    fun toArticle(): Article = Article(
        id = articleId,
        content = content.orEmpty(),
        contentImage = contentImage,
        poster = authorName,
        createdTimeSeconds = createTime,
        likeCount = likeCount,
        isLiked = liked,
        replyCount = replyCount
    )
}
