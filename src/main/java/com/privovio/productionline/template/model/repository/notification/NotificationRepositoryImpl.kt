/*
 * Implements NotificationRepository on top of OceanWeb and runs each call on the compute
 * dispatcher. Every OceanWeb Result is folded into a new Result. A success is mapped to app data,
 * and a failure is wrapped in a new Exception whose cause is the original throwable. Channel
 * articles pass through the private list extension to become NotificationListData. A single
 * article becomes NotificationContentData, with null title, publish time or content replaced by
 * empty strings.
 */
package com.privovio.productionline.template.model.repository.notification

import com.privovio.backend2.ocean.service.OceanWeb
import com.privovio.backend2.ocean.service.api.variable.Article
import com.privovio.core.DefaultDispatcherProvider
import com.privovio.core.DispatcherProvider
import com.privovio.productionline.template.model.repository.notification.data.NotificationContentData
import com.privovio.productionline.template.view.notification.list.data.NotificationListData
import kotlinx.coroutines.withContext

class NotificationRepositoryImpl(
    private val oceanWeb: OceanWeb,
    private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider
) : NotificationRepository {

    override suspend fun getChannelLatestNotification(
        channelId: Long,
        baseArticleId: Long,
        fetchCount: Int
    ): Result<List<NotificationListData>> {
        // withContext suspends the caller until both the network call and the list mapping finish
        // on the compute dispatcher.
        return withContext(dispatcherProvider.compute()) {
            oceanWeb.getChannelsArticleByWeight(
                channelId = channelId,
                baseArticleId = baseArticleId,
                fetchCount = fetchCount
            )
                .fold(
                    onSuccess = {
                        Result.success(it.toNotificationItemList())
                    },
                    onFailure = {
                        Result.failure(Exception(it))
                    }
                )
        }
    }

    override suspend fun getTargetNotificationArticle(articleId: Long): Result<NotificationContentData> {
        return withContext(dispatcherProvider.compute()) {
            oceanWeb.getSingleArticle(
                articleId = articleId
            ).fold(
                onSuccess = {
                    Result.success(
                        NotificationContentData(
                            title = it.title.orEmpty(),
                            publishTime = it.publishTime.orEmpty(),
                            content = it.content.orEmpty()
                        )
                    )
                },
                onFailure = { Result.failure(Exception(it)) }
            )
        }
    }

    /**
     * 轉換為通知列表資料，沒有文章 id 的文章略過
     */
    private fun List<Article>.toNotificationItemList(): List<NotificationListData> {
        // mapNotNull drops every article whose articleId is null, so the list can be shorter than
        // fetchCount. For example, three articles where one lacks an id yield two items.
        return mapNotNull { article ->
            val channelName = article.locationChannelInfo?.channelName
            // Only the first stock tag's name is used. A null or empty tag list leaves commName
            // null.
            val commName = article.stockTags?.firstOrNull()?.commName
            // channelName and commName may stay null here. A missing author image becomes an empty
            // string, and a missing createTime becomes 0.
            article.articleId?.let { articleId ->
                NotificationListData(
                    articleId,
                    channelName,
                    commName,
                    article.authorInfo?.image ?: "",
                    article.content.orEmpty(),
                    article.createTime ?: 0L
                )
            }
        }
    }
}
