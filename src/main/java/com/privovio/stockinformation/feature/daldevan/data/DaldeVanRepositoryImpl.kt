/*
 * The stock-information articles, served by the daldevan repository: each call is passed on and
 * its articles mapped to this feature's Article model.
 */
package com.privovio.stockinformation.feature.daldevan.data

import com.privovio.stockinformation.feature.daldevan.domain.DaldeVanRepository
import com.privovio.stockinformation.feature.daldevan.domain.model.Article
import kotlinx.coroutines.flow.Flow
import com.privovio.daldevan.domain.DaldeVanRepository as DaldeVanArticles

class DaldeVanRepositoryImpl(private val repository: DaldeVanArticles) : DaldeVanRepository {

    override suspend fun getArticles(
        commKey: String,
        noteId: Long,
        fetchCount: Int,
        coAuthorIds: List<Long>
    ): Result<List<Article>> = repository.getArticles(commKey, noteId, fetchCount, coAuthorIds).map { articles ->
        articles.map {
            Article(
                id = it.id,
                title = it.title,
                releaseTime = it.createTime,
                thumbnailUrl = it.image,
                viewCount = it.viewCount,
                isVip = it.hasPrice
            )
        }
    }

    override fun getReadArticleIds(): Flow<List<Long>> = repository.getReadArticleIds()

    override suspend fun addReadArticle(id: Long) = repository.addReadArticle(id)
}
