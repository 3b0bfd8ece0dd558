/*
 * The forum's article calls: the detail of one article, from the ocean backend.
 */
package com.privovio.stockauthorityforum.usecase.model

import com.privovio.backend2.ocean.service.OceanWeb
import com.privovio.backend2.ocean.service.api.variable.Article
import com.privovio.backend2.ocean.service.api.variable.ArticleNeedInfo

class ForumUseCase(private val oceanWeb: OceanWeb) {

    suspend fun getArticleDetail(articleId: Long, articleNeedInfo: ArticleNeedInfo): Result<Article> =
        oceanWeb.getSingleArticle(articleId)
}
