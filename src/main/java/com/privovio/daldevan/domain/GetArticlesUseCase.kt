/*
 * Gives a stock's articles written by the given co-authors, a page of fetchCount after noteId.
 */
package com.privovio.daldevan.domain

import com.privovio.daldevan.domain.entities.Article

interface GetArticlesUseCase {
    suspend operator fun invoke(
        commKey: String,
        noteId: Long,
        fetchCount: Int,
        coAuthorIds: List<Long>
    ): Result<List<Article>>
}
