/*
 * Contract for fetching a stock's tagged notes, where the optional paging and image-size arguments
 * default to null.
 */
package com.privovio.stockinformation.feature.daldevan.data.service

import com.privovio.stockinformation.feature.daldevan.data.service.api.StockTagsNoteResponseBody

internal interface Notes2Web {

	suspend fun getStockTagsNotes(
		stock: String,
		index: Int? = null,
		size: Int? = null,
		imgSize: String? = null
	): Result<List<StockTagsNoteResponseBody>>

}
