/*
 * Contract for commodity article data: a suspending fetch that reports failure through Result,
 * plus storing read article ids and observing them as a Flow.
 */
package com.privovio.stockinformation.feature.daldevan.domain

import com.privovio.stockinformation.feature.daldevan.domain.model.Article
import kotlinx.coroutines.flow.Flow

interface DaldeVanRepository {

    suspend fun getArticles(
        commKey: String,
        noteId: Long,
        fetchCount: Int,
        coAuthorIds: List<Long>
    ): Result<List<Article>>

    fun getReadArticleIds(): Flow<List<Long>>

    suspend fun addReadArticle(id: Long)
}
