/*
 * An article as the screens hand it to each other (in a Bundle): id, text, picture, writer, time
 * in seconds, and its like and reply counts.
 */
package com.privovio.elsafen.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Article(
    val id: Long,
    val content: String,
    val contentImage: String,
    val poster: String?,
    val createdTimeSeconds: Long,
    val likeCount: Int,
    val isLiked: Boolean,
    val replyCount: Int
) : Parcelable
