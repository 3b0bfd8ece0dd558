/*
 * Declares suspending lookups for a page of a channel's notifications and for one notification
 * article. Both report errors inside a Result instead of throwing, so callers must check success
 * themselves.
 */
package com.privovio.productionline.template.model.repository.notification

import com.privovio.productionline.template.model.repository.notification.data.NotificationContentData
import com.privovio.productionline.template.view.notification.list.data.NotificationListData

interface NotificationRepository {
    suspend fun getChannelLatestNotification(
        channelId: Long,
        baseArticleId: Long,
        fetchCount: Int
    ): Result<List<NotificationListData>>

    suspend fun getTargetNotificationArticle(
        articleId: Long
    ): Result<NotificationContentData>
}
