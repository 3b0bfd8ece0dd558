/*
 * The reply of the notes-by-co-authors call: a list of notes, each with its id, title, creation
 * time (epoch milliseconds), image, view count, price and tags.
 */
package com.privovio.backend2.notes.service.api.getnotesbycoauthorIds

import com.google.gson.annotations.SerializedName

class GetNotesByCoAuthorIdsResponseBody {

    data class Note(
        @SerializedName("noteId") val noteId: Long?,
        @SerializedName("title") val title: String?,
        @SerializedName("createTime") val createTime: Long?,
        @SerializedName("image") val image: String?,
        @SerializedName("viewCount") val viewCount: Int?,
        @SerializedName("price") val price: Int?,
        @SerializedName("tags") val tags: List<Tag>
    ) {
        data class Tag(@SerializedName("id") val id: Long?)
    }
}
