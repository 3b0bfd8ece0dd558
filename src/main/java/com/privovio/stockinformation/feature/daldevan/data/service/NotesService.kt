/*
 * Retrofit declaration of the notes GET endpoint, which returns the raw Response so the caller
 * checks status codes and bodies itself.
 */
package com.privovio.stockinformation.feature.daldevan.data.service

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface NotesService {

	/**
	 * Retrofit leaves out null query values, so unset paging arguments are not sent.
	 */
	@GET("notes/ashx/view/default.ashx")
	suspend fun getStockTagsNotes(
		@Header(value = "Authorization") authorization: String,
		@Query("action") action: String = "stocktagsnotes",
		@Query("stock") stock: String,
		@Query("index") index: Int? = null,
		@Query("size") size: Int? = null,
		@Query("imgSize") imgSize: String? = null
	): Response<ResponseBody>
}
