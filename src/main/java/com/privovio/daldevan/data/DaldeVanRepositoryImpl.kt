/*
 * Serves a stock's articles by fetching notes of the given co-authors through NotesWeb and keeping
 * only those carrying the stock's tag, which is looked up through Notes2Web. getArticles resolves
 * the tag id, fetchArticles pages through the cache or network until enough tagged notes are
 * gathered, and toArticle maps each note. Both in-memory caches last for the instance's lifetime,
 * and writes to them go through one shared mutex. Read-article ids are stored per member from
 * Setting.
 */
package com.privovio.daldevan.data

import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.notes.service.NotesWeb
import com.privovio.backend2.notes.service.api.getnotesbycoauthorIds.GetNotesByCoAuthorIdsResponseBody.Note
import com.privovio.daldevan.data.database.ReadArticle
import com.privovio.daldevan.data.database.ReadArticleDao
import com.privovio.daldevan.data.service.Notes2Web
import com.privovio.daldevan.domain.DaldeVanRepository
import com.privovio.daldevan.domain.entities.Article
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * The dispatcher is used only by getArticles to switch context.
 */
internal class DaldeVanRepositoryImpl(
    private val notesWeb: NotesWeb,
    private val notes2Web: Notes2Web,
    private val readArticleDao: ReadArticleDao,
    private val setting: Setting,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : DaldeVanRepository {

    /**
     * Created on first use; both cache writes lock it without an owner, so concurrent calls wait.
     */
    private val mutex: Mutex by lazy { Mutex() }

    /**
     * 股票代號為 key
     * TagId 為 value
     */
    private val stockTagIdCache = ConcurrentHashMap<String, Long>()

    /**
     * CoAuthorId List 為 key
     * [GetNotesByCoAuthorIdsResponseBody.Note] 為 value
     */
    private val articlesCache = ConcurrentHashMap<List<Long>, List<Note>>()

    /**
     * 依據這些標籤過濾。
     * 當 [tagIds] 沒有東西，就回傳全部。
     */
    private fun filterNotesByTagIds(
        notes: List<Note>,
        tagIds: List<Long>,
    ): List<Note> {
        // A note is kept when at least one of its tags has an id in tagIds.
        return notes.filter { note ->
            if (tagIds.isEmpty()) {
                true
            } else {
                note.tags.any { tag ->
                    (tag.id in tagIds)
                }
            }
        }
    }

    /**
     * Returns an empty list when this exact co-author list was never cached or noteId is not in
     * it.
     */
    private fun getCachedArticlesAfter(
        noteId: Long,
        fetchCount: Int,
        coAuthorIds: List<Long>,
    ): List<Note> {
        val cachedList = articlesCache[coAuthorIds] ?: return emptyList()
        // noteId 為 0 時回傳整份快取
        return if (noteId == 0L) {
            cachedList
        } else {
            val index = cachedList.indexOfFirst {
                (noteId == it.noteId)
            }
            if (index == -1) {
                emptyList()
            } else try {
                // Example: ten cached notes, noteId at index 3, fetchCount 4 gives the range
                // 4..min(7, 9), which is four notes; if noteId is the last entry the range is
                // empty.
                val startIndex = index + 1
                val endIndex = minOf(
                    index + fetchCount,
                    cachedList.lastIndex
                )
                cachedList.slice(startIndex..endIndex)
            } catch (e: IndexOutOfBoundsException) {
                emptyList()
            }
        }
    }

    private suspend fun fetchArticles(
        noteId: Long,
        fetchCount: Int,
        coAuthorIds: List<Long>,
        tagIds: List<Long>,
        accumulatedNotes: List<Note> = emptyList(),
    ): Result<List<Note>> {
        // An empty cache result, from a miss or the end of the cached list, falls through to the
        // network with noteId as the boundary.
        val notes = getCachedArticlesAfter(
            noteId = noteId,
            fetchCount = fetchCount,
            coAuthorIds = coAuthorIds
        ).ifEmpty {
            val fetchedNotes = notesWeb.getNotesByCoAuthorIds(
                coAuthorIds = coAuthorIds,
                boundaryNoteId = noteId,
                count = fetchCount
            ).getOrElse {
                return Result.failure(it)
            }
            // 只有從網路取得的資料才寫入快取
            // Fetched notes are appended to the cached ones, read under the same lock, and stored
            // newest first by createTime, so later pages can be served from cache.
            mutex.withLock {
                val sortedNotes = (articlesCache[coAuthorIds] ?: emptyList())
                    .plus(fetchedNotes)
                    .distinctBy { it.noteId }
                    .sortedByDescending { it.createTime }
                articlesCache[coAuthorIds] = sortedNotes
            }
            fetchedNotes
        }

        return runCatching {
            // The next boundary is the last note before filtering, so paging moves past notes that
            // did not match.
            val nextNoteId = notes.lastOrNull()?.noteId
            val filteredNotes = filterNotesByTagIds(
                notes = notes,
                tagIds = tagIds
            )
            val newAccumulatedNotes = accumulatedNotes + filteredNotes
            // Example: fetchCount 10 with 4 matching notes leaves 6 to request after the last note
            // seen. Recursion stops once the count is met or a round yields no notes.
            val remainingCount = fetchCount - filteredNotes.size

            if (remainingCount <= 0 || nextNoteId == null) {
                newAccumulatedNotes
            } else {
                fetchArticles(
                    noteId = nextNoteId,
                    fetchCount = remainingCount,
                    coAuthorIds = coAuthorIds,
                    tagIds = tagIds,
                    accumulatedNotes = newAccumulatedNotes,
                ).getOrThrow()
            }
        }
    }

    private fun getMemberId2(): String {
        return setting.identityToken.memberId
    }

    /**
     * Notes without a noteId become null and are dropped by getArticles. hasPrice is true only for
     * a non-null, non-zero price.
     */
    private fun toArticle(note: Note): Article? {
        return Article(
            id = note.noteId ?: return null,
            title = note.title ?: "",
            createTime = note.createTime?.let { time ->
                Calendar.getInstance(Locale.TAIWAN).apply {
                    // createTime is read as epoch milliseconds.
                    timeInMillis = time.toLong()
                }
            },
            image = note.image ?: "",
            viewCount = note.viewCount,
            hasPrice = note.price?.let { it != 0 } ?: false
        )
    }

    override suspend fun addReadArticle(id: Long) {
        readArticleDao.insert(
            ReadArticle(
                id = id,
                memberId = getMemberId2(),
            )
        )
    }

    override suspend fun getArticles(
        stockId: String,
        noteId: Long,
        fetchCount: Int,
        coAuthorIds: List<Long>,
    ): Result<List<Article>> = withContext(dispatcher) {
        runCatching {
            // When the tag id is not cached, it comes from the first entry of the response; an
            // empty response makes first() throw, and runCatching turns that into a failure.
            val tagId = stockTagIdCache.getOrElse(stockId) {
                notes2Web.getStockTagsNotes(
                    stock = stockId
                ).getOrThrow().first().stockTagId
            }?.also {
                // The cache is written on every call, even on a hit; a null tag id fails with
                // NoSuchElementException.
                mutex.withLock {
                    stockTagIdCache[stockId] = it
                }
            } ?: throw NoSuchElementException()

            fetchArticles(
                noteId = noteId,
                fetchCount = fetchCount,
                coAuthorIds = coAuthorIds,
                tagIds = listOf(tagId),
            ).getOrThrow().asSequence().mapNotNull { note ->
                toArticle(note = note)
            }.toList()
        }
    }

    /**
     * Uses the member id that is current when this method is called.
     */
    override fun getReadArticleIds(): Flow<List<Long>> {
        return readArticleDao.get(memberId = getMemberId2())
    }
}
