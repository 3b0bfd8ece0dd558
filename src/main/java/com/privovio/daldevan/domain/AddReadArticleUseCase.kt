/*
 * Records an article id as read by the current member.
 */
package com.privovio.daldevan.domain

interface AddReadArticleUseCase {
    suspend operator fun invoke(id: Long)
}
