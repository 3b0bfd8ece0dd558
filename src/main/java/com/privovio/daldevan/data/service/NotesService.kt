/*
 * Defines the Retrofit notes endpoint: a GET with an Authorization header and query parameters,
 * returning the raw body for the caller to parse.
 */
package com.privovio.daldevan.data.service

import com.privovio.backend2.base.model.calladapter.RecordApi
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Retrofit omits null query parameters, and action defaults to stocktagsnotes.
 */
interface NotesService {

    /**
     * 取得個股標籤筆記
     */
    @RecordApi
    @GET("notes/ashx/view/default.ashx")
    suspend fun getStockTagsNotes(
        @Header("Authorization") authorization: String,
        @Query("action") action: String = "stocktagsnotes",
        @Query("stock") stock: String,
        @Query("index") index: Int? = null,
        @Query("size") size: Int? = null,
        @Query("imgSize") imgSize: String? = null
    ): Response<ResponseBody>
}
