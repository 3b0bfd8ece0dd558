/*
 * The YouTube video look-up: one video's title and covers by its YouTube id, from the backend's
 * domain. Returns plain values and throws on a refused or empty reply.
 */
package com.privovio.garbetix.data.video.youtube

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.privovio.backend2.base.extension.checkServerError
import com.privovio.backend2.base.extension.requireBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

class YoutubeWeb(private val service: Service, private val gson: Gson = Gson()) {

    suspend fun getVideo(id: String): YoutubeVideo = service.getVideo(id).checkServerError(gson).requireBody()

    data class YoutubeVideo(
        @SerializedName("id") val id: String,
        @SerializedName("title") val title: String?,
        @SerializedName("coverUrl") val coverUrl: String?,
        @SerializedName("channelCoverUrl") val channelCoverUrl: String?
    )

    interface Service {
        @GET("youtube/video")
        suspend fun getVideo(@Query("id") id: String): Response<YoutubeVideo>
    }
}
