/*
 * Fetches articles by delegating to the repository and running the call on a configurable
 * dispatcher, which is Dispatchers.Default unless one is injected.
 */
package com.privovio.daldevan.domain

import com.privovio.daldevan.domain.entities.Article
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GetArticles(
    private val repository: DaldeVanRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : GetArticlesUseCase {
    /**
     * 取得文章資料
     */
    override suspend operator fun invoke(
        commKey: String,
        noteId: Long,
        fetchCount: Int,
        coAuthorIds: List<Long>
    ): Result<List<Article>> = withContext(dispatcher) {
        // The repository's Result is returned unchanged, so failures reach the caller as a failed
        // Result rather than a thrown exception.
        repository.getArticles(commKey, noteId, fetchCount, coAuthorIds)
    }
}
