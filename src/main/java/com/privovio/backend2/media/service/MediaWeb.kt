/*
 * The media calls of the backend: a page of the app's media list for one tag and charge type, one
 * medium by id, and the playing URL of one medium. All return plain values and throw on a refused
 * or empty reply.
 */
package com.privovio.backend2.media.service

import com.google.gson.Gson
import com.privovio.backend2.base.extension.checkServerError
import com.privovio.backend2.base.extension.requireBody
import com.privovio.backend2.media.service.api.getmedialistbyappid.StockGetMediaListByAppIdInput
import com.privovio.backend2.media.service.api.getmedialistbyappid.VideoInfo
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

class MediaWeb(private val service: Service, private val gson: Gson = Gson()) {

    suspend fun getMediaList(stockGetMediaListByAppIdInput: StockGetMediaListByAppIdInput): List<VideoInfo> =
        service.getMediaList(stockGetMediaListByAppIdInput).checkServerError(gson).requireBody()

    suspend fun getMedia(mediaId: Long): VideoInfo = service.getMedia(mediaId).checkServerError(gson).requireBody()

    /** [getMediaUrlUrl] is the call's path with its query, relative to the backend's domain. */
    suspend fun getMediaUrl(getMediaUrlUrl: String): String =
        service.getMediaUrl(getMediaUrlUrl).checkServerError(gson).requireBody()

    interface Service {
        @POST("api/media/GetMediaListByAppId")
        suspend fun getMediaList(@Body input: StockGetMediaListByAppIdInput): Response<List<VideoInfo>>

        @GET("api/media/GetMediaByMediaId")
        suspend fun getMedia(@Query("mediaId") mediaId: Long): Response<VideoInfo>

        @GET
        suspend fun getMediaUrl(@Url url: String): Response<String>
    }
}
