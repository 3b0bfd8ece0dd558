/*
 * Exposes the repository's Flow of read article ids directly, with no extra dispatching or
 * mapping.
 */
package com.privovio.daldevan.domain

import kotlinx.coroutines.flow.Flow

internal class GetReadArticles(private val repository: DaldeVanRepository) : GetReadArticlesUseCase {
    override operator fun invoke(): Flow<List<Long>> = repository.getReadArticleIds()
}
