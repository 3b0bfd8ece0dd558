/*
 * Forwards an article id to the repository to record it as read.
 */
package com.privovio.daldevan.domain

class AddReadArticle(private val repository: DaldeVanRepository) : AddReadArticleUseCase {
    override suspend operator fun invoke(id: Long) {
        repository.addReadArticle(id)
    }
}
