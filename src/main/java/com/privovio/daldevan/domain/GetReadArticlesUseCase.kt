/*
 * Observes the ids of the articles the current member has read.
 */
package com.privovio.daldevan.domain

import kotlinx.coroutines.flow.Flow

interface GetReadArticlesUseCase {
    operator fun invoke(): Flow<List<Long>>
}
