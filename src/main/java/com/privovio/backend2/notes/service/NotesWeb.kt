/*
 * The notes calls of the backend: the notes of a list of co-authors, up to count of them older than
 * boundaryNoteId (0 = from the newest), newest first. Each call's outcome is a Result.
 */
package com.privovio.backend2.notes.service

import com.google.gson.Gson
import com.privovio.backend2.base.extension.checkServerError
import com.privovio.backend2.base.extension.createAuthorizationBearer
import com.privovio.backend2.base.extension.requireBody
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.notes.service.api.getnotesbycoauthorIds.GetNotesByCoAuthorIdsResponseBody.Note
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

class NotesWeb(private val service: Service, private val setting: Setting, private val gson: Gson = Gson()) {

    suspend fun getNotesByCoAuthorIds(coAuthorIds: List<Long>, boundaryNoteId: Long, count: Int): Result<List<Note>> = runCatching {
        service.getNotesByCoAuthorIds(
            setting.accessToken.createAuthorizationBearer(), coAuthorIds.joinToString(","), boundaryNoteId, count
        ).checkServerError(gson).requireBody()
    }

    interface Service {
        @GET("api/notes/coauthors")
        suspend fun getNotesByCoAuthorIds(
            @Header("Authorization") authorization: String,
            @Query("coAuthorIds") coAuthorIds: String,
            @Query("boundaryNoteId") boundaryNoteId: Long,
            @Query("count") count: Int
        ): Response<List<Note>>
    }
}
