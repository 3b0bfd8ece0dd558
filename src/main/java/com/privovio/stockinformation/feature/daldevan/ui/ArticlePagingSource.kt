/*
 * Loads articles page by page for the Paging library, using a note id as the cursor passed to the
 * articles use case. The first load starts from the constructor's noteId, and each page's last
 * article id becomes the key for the next load. Paging only moves forward, since prevKey is always
 * null.
 */
package com.privovio.stockinformation.feature.daldevan.ui

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.privovio.stockinformation.feature.daldevan.domain.GetArticlesUseCase
import com.privovio.stockinformation.feature.daldevan.domain.model.Article

class ArticlePagingSource(
    private val getArticles: GetArticlesUseCase,
    private val commKey: String,
    private val noteId: Long = 0,
    private val fetchCount: Int = 20,
    private val coAuthorIds: List<Long> = emptyList()
) : PagingSource<ArticlePagingSource.NoteId, Article>() {

    // 文章流水編號
    @JvmInline
    value class NoteId(val value: Long)

    /**
     * Returning null makes a refresh start again from the constructor's noteId rather than near
     * the current scroll position.
     */
    override fun getRefreshKey(state: PagingState<NoteId, Article>): NoteId? = null

    override suspend fun load(params: LoadParams<NoteId>): LoadResult<NoteId, Article> {
        val noteId = params.key?.value ?: this@ArticlePagingSource.noteId
        val result =
            getArticles.invoke(
                commKey = commKey,
                noteId = noteId,
                fetchCount = fetchCount,
                coAuthorIds = coAuthorIds
            )

        return result.map { response ->
            LoadResult.Page<NoteId, Article>(
                data = response,
                prevKey = null,
                nextKey = if (response.size < fetchCount) null else response.lastOrNull()
                    ?.let { NoteId(it.id) }
            )
        }.getOrElse {
            LoadResult.Error(it)
        }
    }
}
