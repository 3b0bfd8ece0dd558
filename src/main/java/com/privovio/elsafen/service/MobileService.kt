/*
 * The mobile backend calls of the club: liking and replying to an article, searching stocks, the
 * trade-day state, a stock's chart picture and posting an article (text, tags and picture files
 * sent as one multipart form). Each call emits its outcome once as a Result; a post the server
 * refuses is a successful Result whose body says isSuccess false.
 */
package com.privovio.elsafen.service

import com.google.gson.Gson
import com.privovio.backend2.base.extension.checkServerError
import com.privovio.backend2.base.extension.requireBody
import com.privovio.backend2.customgroup2.service.api.data.StockV2
import com.privovio.backend2.mobileocean.service.api.createarticle.CreateArticleResponseBody
import com.privovio.backend2.mobileocean.service.api.createarticle.requestbody.ArticleAppendClubParam
import com.privovio.backend2.mobileocean.service.api.createarticle.requestbody.ArticleAppendParam
import com.privovio.backend2.mobileocean.service.api.getstockpicture.PictureType
import io.reactivex.Observable
import kotlinx.coroutines.rx2.rxSingle
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.koin.core.context.GlobalContext
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import java.io.File

/**
 * Each public method wraps one call of service in call, so every outcome arrives as a Result,
 * network and server errors included. gson is handed to checkServerError, and it also writes a
 * post's stock tags as JSON.
 */
class MobileService(private val service: Service, private val gson: Gson = Gson()) {

    /**
     * The success value is the server's Boolean body.
     */
    fun likeArticle(articleId: Long): Observable<Result<Boolean>> = call { service.likeArticle(articleId) }

    /**
     * A null image adds no image part, because listOfNotNull drops it.
     */
    fun replyArticle(title: String, articleId: Long, content: String, image: File?): Observable<Result<Boolean>> = call {
        // The image part comes first, followed by the title, article id and content as text
        // fields.
        service.replyArticle(form(listOfNotNull(image)).addFormDataPart("title", title)
            .addFormDataPart("articleId", articleId.toString()).addFormDataPart("content", content).build())
    }

    /**
     * StockListManager passes an empty keyword here to read every stock code.
     */
    fun searchStocks(keyword: String): Observable<Result<List<StockV2>>> = call { service.searchStocks(keyword) }

    fun getIsInTradeDay(): Observable<Result<Boolean>> = call { service.getIsInTradeDay() }

    /**
     * The picture type is sent as the name of its enum constant.
     */
    fun getStockPicture(stockId: String, type: PictureType): Observable<Result<String>> =
        call { service.getStockPicture(stockId, type.name) }

    fun createArticle(
        content: String,
        title: String?,
        club: ArticleAppendClubParam,
        append: ArticleAppendParam
    ): Observable<Result<CreateArticleResponseBody>> = call {
        // Picture parts come first, then the text fields. isAnnouncement is sent as true or false
        // text, and stockTags as JSON; Gson writes null when the list is null.
        val body = form(append.images.orEmpty()).addFormDataPart("content", content)
            .addFormDataPart("clubId", club.clubId.toString())
            .addFormDataPart("isAnnouncement", club.isAnnouncement.toString())
            .addFormDataPart("stockTags", gson.toJson(append.stockTags))
        // The builder changes in place, so title, quote id and chart address are added only when
        // present, and the results of let are not used.
        title?.let { body.addFormDataPart("title", it) }
        append.quoteArticleId?.let { body.addFormDataPart("quoteArticleId", it.toString()) }
        append.chartUrl?.let { body.addFormDataPart("chartUrl", it) }
        service.createArticle(body.build())
    }

    /**
     * Each file becomes a part named images, with its file name and the image/jpeg type whatever
     * its real format; an empty list adds no part.
     */
    private fun form(images: List<File>) = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
        images.forEach { addFormDataPart("images", it.name, it.asRequestBody("image/jpeg".toMediaType())) }
    }

    /**
     * runCatching turns any throw from the request, the server check or a missing body into a
     * failed Result. So the Observable emits one item and completes, instead of signalling an
     * error.
     */
    private fun <T : Any> call(request: suspend () -> Response<T>): Observable<Result<T>> =
        rxSingle { runCatching { request().checkServerError(gson).requireBody() } }.toObservable()

    interface Service {
        // FormUrlEncoded is needed for the Field parameter.
        @FormUrlEncoded
        @POST("api/mobile/article/like")
        suspend fun likeArticle(@Field("articleId") articleId: Long): Response<Boolean>

        @POST("api/mobile/article/reply")
        suspend fun replyArticle(@Body body: MultipartBody): Response<Boolean>

        @GET("api/mobile/stock/search")
        suspend fun searchStocks(@Query("keyword") keyword: String): Response<List<StockV2>>

        @GET("api/mobile/tradeday")
        suspend fun getIsInTradeDay(): Response<Boolean>

        @GET("api/mobile/stock/picture")
        suspend fun getStockPicture(@Query("stockId") stockId: String, @Query("type") type: String): Response<String>

        @POST("api/mobile/article/create")
        suspend fun createArticle(@Body body: MultipartBody): Response<CreateArticleResponseBody>
    }

    companion object {
        /**
         * Without this name, the property's getter would clash with getInstance on the JVM; Java
         * callers use instance().
         */
        @get:JvmName("instance")
        val instance: MobileService get() = getInstance()

        /**
         * Resolves from the global Koin context, which must already be started with a
         * MobileService definition.
         */
        fun getInstance(): MobileService = GlobalContext.get().get()
    }
}
