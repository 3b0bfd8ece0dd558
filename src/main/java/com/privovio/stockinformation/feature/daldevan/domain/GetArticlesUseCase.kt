/*
 * An invokable use case that forwards article requests to the injected DaldeVanRepository.
 */
package com.privovio.stockinformation.feature.daldevan.domain

import com.privovio.stockinformation.feature.daldevan.domain.model.Article

class GetArticlesUseCase(private val repository: DaldeVanRepository) {

    /**
     * 取得article
     */
    suspend operator fun invoke(
        commKey: String,
        noteId: Long,
        fetchCount: Int,
        coAuthorIds: List<Long>
    ): Result<List<Article>> {
        // All four arguments pass through in order, and the repository's Result is returned
        // unchanged, including failures.
        return repository.getArticles(commKey, noteId, fetchCount, coAuthorIds)
    }
}
