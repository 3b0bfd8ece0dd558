/*
 * The ocean (forum) backend calls of a club channel: its latest articles, the replies of articles,
 * who runs the channel, its pinned announcements, and deleting or reporting an article. Each
 * call's outcome is a Result; the Rx forms emit that Result once.
 */
package com.privovio.elsafen.service

import com.google.gson.Gson
import com.privovio.backend2.base.extension.checkServerError
import com.privovio.backend2.base.extension.requireBody
import com.privovio.backend2.ocean.service.api.getrelevantcomments.RelevantComments
import com.privovio.elsafen.model.ArticleInfo
import com.privovio.elsafen.model.ChannelManager
import com.privovio.elsafen.model.ClubAnnouncements
import io.reactivex.Observable
import kotlinx.coroutines.rx2.rxSingle
import org.koin.core.context.GlobalContext
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The suspend methods return a Result directly. The Observable methods run their call through
 * rxSingle and emit its Result once, with failures as failed Results rather than errors.
 */
class OceanService(private val service: Service, private val gson: Gson = Gson()) {

    /** The articles of the channels older than startArticleId (0: the newest), newest first. */
    suspend fun getChannelLatestArticle(channelIds: List<Long>, startArticleId: Long, size: Int): Result<List<ArticleInfo>> =
        runCatching { service.getChannelLatestArticle(channelIds.joinToString(","), startArticleId, size).read() }

    /** The replies of each article, by article id. */
    suspend fun getRelevantCommentsKt(articleIds: List<Long>): Result<Map<Long, RelevantComments>> =
        runCatching { service.getRelevantComments(articleIds.joinToString(",")).read() }

    /**
     * Reuses the suspend form, which already catches failures, so no second runCatching is needed
     * here.
     */
    fun getRelevantComments(ids: List<Long>): Observable<Result<Map<Long, RelevantComments>>> =
        rxSingle { getRelevantCommentsKt(ids) }.toObservable()

    fun getChannelManager(channelId: Long): Observable<Result<ChannelManager>> = call { service.getChannelManager(channelId) }

    fun readAnnouncements(channelId: Long): Observable<Result<ArrayList<ClubAnnouncements>>> = call { service.readAnnouncements(channelId) }

    /**
     * Pins the article in the channel; the success value is the server's Boolean body, as with the
     * other POST calls.
     */
    fun createAnnouncements(channelId: Long, articleId: Long): Observable<Result<Boolean>> =
        call { service.createAnnouncement(channelId, articleId) }

    fun removeAnnouncements(channelId: Long, articleId: Long): Observable<Result<Boolean>> =
        call { service.removeAnnouncement(channelId, articleId) }

    fun deleteArticle(articleId: Long): Observable<Result<Boolean>> = call { service.deleteArticle(articleId) }

    fun impeachArticle(articleId: Long, reason: String): Observable<Result<Boolean>> = call { service.impeachArticle(articleId, reason) }

    /**
     * Throws on a server error or an empty body, and every caller wraps it in runCatching.
     */
    private fun <T> Response<T>.read(): T = checkServerError(gson).requireBody()

    /**
     * Same shape as the mobile call helper: one Result per subscription, with errors included as
     * failures.
     */
    private fun <T : Any> call(request: suspend () -> Response<T>): Observable<Result<T>> =
        rxSingle { runCatching { request().read() } }.toObservable()

    /**
     * A Retrofit interface: paths are relative to the base URL of the Retrofit that creates it,
     * and each method returns the raw Response for read to check.
     */
    interface Service {
        // channelIds arrives joined by commas; for example, [3, 7] is sent as 3,7.
        @GET("api/ocean/channel/articles")
        suspend fun getChannelLatestArticle(
            @Query("channelIds") channelIds: String,
            @Query("startArticleId") startArticleId: Long,
            @Query("size") size: Int
        ): Response<List<ArticleInfo>>

        // articleIds is joined by commas in the same way.
        @GET("api/ocean/article/comments")
        suspend fun getRelevantComments(@Query("articleIds") articleIds: String): Response<Map<Long, RelevantComments>>

        @GET("api/ocean/channel/managers")
        suspend fun getChannelManager(@Query("channelId") channelId: Long): Response<ChannelManager>

        @GET("api/ocean/channel/announcements")
        suspend fun readAnnouncements(@Query("channelId") channelId: Long): Response<ArrayList<ClubAnnouncements>>

        // FormUrlEncoded is needed for the Field parameters of this and the other POST calls.
        @FormUrlEncoded
        @POST("api/ocean/channel/announcements/create")
        suspend fun createAnnouncement(@Field("channelId") channelId: Long, @Field("articleId") articleId: Long): Response<Boolean>

        @FormUrlEncoded
        @POST("api/ocean/channel/announcements/remove")
        suspend fun removeAnnouncement(@Field("channelId") channelId: Long, @Field("articleId") articleId: Long): Response<Boolean>

        @FormUrlEncoded
        @POST("api/ocean/article/delete")
        suspend fun deleteArticle(@Field("articleId") articleId: Long): Response<Boolean>

        @FormUrlEncoded
        @POST("api/ocean/article/impeach")
        suspend fun impeachArticle(@Field("articleId") articleId: Long, @Field("reason") reason: String): Response<Boolean>
    }

    companion object {
        /**
         * Needs the global Koin context started with an OceanService definition; unlike
         * MobileService, there is no instance property.
         */
        fun getInstance(): OceanService = GlobalContext.get().get()
    }
}
