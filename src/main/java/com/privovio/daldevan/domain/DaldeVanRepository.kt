/*
 * Contract for loading articles as a Result and for recording read article ids and observing them
 * as a Flow.
 */
package com.privovio.daldevan.domain

import com.privovio.daldevan.domain.entities.Article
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
