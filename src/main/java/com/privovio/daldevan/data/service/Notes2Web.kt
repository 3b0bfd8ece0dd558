/*
 * Declares a suspending lookup of one stock's tag notes, with optional paging and image size,
 * wrapped in a Result.
 */
package com.privovio.daldevan.data.service

import com.privovio.daldevan.data.service.api.StockTagsNoteResponseBody

internal interface Notes2Web {
    suspend fun getStockTagsNotes(
        stock: String,
        index: Int? = null,
        size: Int? = null,
        imgSize: String? = null
    ): Result<List<StockTagsNoteResponseBody>>
}
