/*
 * The ocean (forum) backend's article calls: a channel's articles by weight, paged from a base
 * article, and one article by id. Each call's outcome is a Result.
 */
package com.privovio.backend2.ocean.service

import com.google.gson.Gson
import com.privovio.backend2.base.extension.checkServerError
import com.privovio.backend2.base.extension.requireBody
import com.privovio.backend2.ocean.service.api.variable.Article
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Both calls run checkServerError, then requireBody, inside runCatching. So refused, empty or
 * failed replies come back as a failed Result.
 */
class OceanWeb(private val service: Service, private val gson: Gson = Gson()) {

    /**
     * channelId fills the path and the other two go in the query. For example, channel 12, base 0
     * and fetch 20 requests api/ocean/channel/12/article/weight?baseArticleId=0&fetchCount=20.
     */
    suspend fun getChannelsArticleByWeight(channelId: Long, baseArticleId: Long, fetchCount: Int): Result<List<Article>> =
        runCatching {
            service.getChannelsArticleByWeight(channelId, baseArticleId, fetchCount).checkServerError(gson).requireBody()
        }

    /**
     * The article id fills the path, e.g. 5 requests api/ocean/article/5.
     */
    suspend fun getSingleArticle(articleId: Long): Result<Article> = runCatching {
        service.getSingleArticle(articleId).checkServerError(gson).requireBody()
    }

    interface Service {
        @GET("api/ocean/channel/{channelId}/article/weight")
        suspend fun getChannelsArticleByWeight(
            @Path("channelId") channelId: Long,
            @Query("baseArticleId") baseArticleId: Long,
            @Query("fetchCount") fetchCount: Int
        ): Response<List<Article>>

        @GET("api/ocean/article/{articleId}")
        suspend fun getSingleArticle(@Path("articleId") articleId: Long): Response<Article>
    }
}
