/*
 * Holds a category list; each Parcelable Category can travel through Android bundles and intents.
 */
package com.privovio.podcastbackend.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

data class CategoryResponse(
    val data: List<Category>
) {
    @Parcelize
    data class Category(
        val id: Int,
        val name: String,
        val image: String,
    ) : Parcelable
}
