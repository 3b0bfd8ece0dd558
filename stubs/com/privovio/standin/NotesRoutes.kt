/*
 * STAND-IN: the notes endpoints (Notes2Web's stock tag notes, NotesWeb's notes of co-authors) over
 * the notes and stock tags held in memory.
 */
package com.privovio.standin

import com.google.gson.JsonObject
import java.util.Calendar
import java.util.TimeZone

class NotesRoutes(seed: JsonObject) : StandInRoutes {

    data class Note(
        val noteId: Long, val authorId: Long, val title: String, val createTime: Long,
        val image: String, val viewCount: Int, val price: Int, val tagIds: List<Long>
    )

    /** Stock id → the id of the stock's tag. */
    val stockTags = mutableMapOf<String, Long>()

    val notes = mutableListOf<Note>()

    init {
        seed.getAsJsonObject("stockTags")?.entrySet()?.forEach { stockTags[it.key] = it.value.asLong }
        seed.getAsJsonArray("notes")?.forEach { notes += StandInServer.gson.fromJson(it, Note::class.java) }
    }

    override fun handle(request: StandInRequest): StandInReply? = when {
        request.path == "notes/ashx/view/default.ashx" && request.query["action"] == "stocktagsnotes" ->
            if (request.signedOut) StandInReply.error(200, 401, "no session") else stockTagsNotes(request.query["stock"].orEmpty())
        request.path == "api/notes/coauthors" ->
            if (request.signedOut) StandInReply.error(401, 401, "no session") else notesByCoAuthors(request.query)
        else -> null
    }

    /** No access token: the header is then "Bearer" alone (the trailing blank does not reach the server). */
    private val StandInRequest.signedOut get() = bearer.removePrefix("Bearer").isBlank()

    private fun stockTagsNotes(stock: String): StandInReply {
        val tagId = stockTags[stock] ?: return StandInReply.json(emptyList<Any>())
        return StandInReply.json(notes.filter { tagId in it.tagIds }.sortedByDescending { it.createTime }.map { note ->
            val time = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).apply { timeInMillis = note.createTime }
            mapOf(
                "nid" to note.noteId.toString(), "title" to note.title, "img" to note.image, "link" to "notes/${note.noteId}",
                "updateYear" to time[Calendar.YEAR], "updateMonth" to "%02d".format(time[Calendar.MONTH] + 1),
                "updateDay" to time[Calendar.DAY_OF_MONTH], "updateHour" to time[Calendar.HOUR_OF_DAY],
                "updateMin" to time[Calendar.MINUTE], "renlaViaId" to tagId,
                "tags" to listOf(mapOf("tagId" to tagId.toString(), "tagName" to stock))
            )
        })
    }

    /** Up to count notes of the co-authors, newest first, after the boundary note (0 = from the newest). */
    private fun notesByCoAuthors(query: Map<String, String>): StandInReply {
        val authors = query["coAuthorIds"].orEmpty().split(',').mapNotNull { it.toLongOrNull() }
        val boundary = query["boundaryNoteId"]?.toLongOrNull() ?: 0
        var list = notes.filter { it.authorId in authors }.sortedByDescending { it.createTime }
        if (boundary != 0L) list = list.dropWhile { it.noteId != boundary }.drop(1)
        return StandInReply.json(list.take(query["count"]?.toIntOrNull() ?: 0).map {
            mapOf(
                "noteId" to it.noteId, "title" to it.title, "createTime" to it.createTime, "image" to it.image,
                "viewCount" to it.viewCount, "price" to it.price, "tags" to it.tagIds.map { id -> mapOf("id" to id) }
            )
        })
    }
}
