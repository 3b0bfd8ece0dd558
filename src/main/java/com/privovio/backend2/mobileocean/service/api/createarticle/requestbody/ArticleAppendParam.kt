/*
 * What a new article carries besides its text: the article it quotes, its stock tags, the picture
 * files to upload and a chart picture URL.
 */
package com.privovio.backend2.mobileocean.service.api.createarticle.requestbody

import java.io.File

data class ArticleAppendParam(
    val quoteArticleId: Long?,
    val stockTags: List<ArticleStockTag>,
    val images: List<File>?,
    val chartUrl: String?
)
