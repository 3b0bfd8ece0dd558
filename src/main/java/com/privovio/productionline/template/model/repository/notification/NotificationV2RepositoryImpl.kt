/*
 * NotificationV2Repository on the backend's notification calls. The newest notification is null
 * when the member has none.
 */
package com.privovio.productionline.template.model.repository.notification

import com.google.gson.Gson
import com.privovio.backend2.base.extension.checkServerError
import com.privovio.backend2.base.extension.requireBody
import com.privovio.productionline.template.model.usecase.notification.LoadingStatus
import com.privovio.productionline.template.view.notification.list.data.NotificationListData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every call goes through the Retrofit Service. The gson instance is used only to read server
 * errors in checkServerError, and it defaults to a new Gson.
 */
class NotificationV2RepositoryImpl(
    private val service: Service,
    private val gson: Gson = Gson()
) : NotificationV2Repository {

    /**
     * Exceptions from the request or from the server check are caught by runCatching and returned
     * as a failed Result.
     */
    override suspend fun getNewestArticle(memberId: Long): Result<NotificationListData?> = runCatching {
        // body() is used here rather than requireBody, so a response without a body becomes a
        // successful null.
        service.getNewestArticle(memberId).checkServerError(gson).body()
    }

    /**
     * The default baseArticleId of 0 comes from the interface, because an override in Kotlin
     * cannot declare its own defaults.
     */
    override suspend fun getNotificationTabList(
        loadingStatus: LoadingStatus,
        memberId: Long,
        baseArticleId: Long
    ): Result<List<NotificationListData>?> = runCatching {
        // requireBody is used here where getNewestArticle uses body(), so the two calls treat a
        // missing body differently.
        service.getNotificationTabList(memberId, loadingStatus, baseArticleId).checkServerError(gson).requireBody()
    }

    interface Service {
        @GET("api/notification/v2/member/{memberId}/newest")
        suspend fun getNewestArticle(@Path("memberId") memberId: Long): Response<NotificationListData>

        /**
         * loadingStatus goes into the "status" query. Under Retrofit's default string conversion
         * that is the constant's name, for example status=FAILED. baseArticleId is always sent,
         * including 0.
         */
        @GET("api/notification/v2/member/{memberId}/tab")
        suspend fun getNotificationTabList(
            @Path("memberId") memberId: Long,
            @Query("status") loadingStatus: LoadingStatus,
            @Query("baseArticleId") baseArticleId: Long
        ): Response<List<NotificationListData>>
    }
}
