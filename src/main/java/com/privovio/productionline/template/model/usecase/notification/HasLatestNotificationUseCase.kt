/*
 * Decides whether a channel has a notification other than the one last stored in LocalSP. It
 * fetches only the newest article and compares its id with the stored id. The check is inequality,
 * not greater-than, so any differing id counts as new. A failed fetch is reported as no new
 * notification with id 0 rather than as an error.
 */
package com.privovio.productionline.template.model.usecase.notification

import com.privovio.core.DefaultDispatcherProvider
import com.privovio.core.DispatcherProvider
import com.privovio.productionline.template.model.LocalSP
import com.privovio.productionline.template.model.repository.notification.NotificationRepository
import com.privovio.productionline.template.model.usecase.notification.data.HasLatestNotificationData
import kotlinx.coroutines.withContext

/**
 * 是否有最新的公告訊息
 * @param localSP
 * @param notificationRepository
 */
class HasLatestNotificationUseCase(
    private val localSP: LocalSP,
    private val notificationRepository: NotificationRepository,
    private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider
) {
    /**
     * @param channelId
     * @return HasLatestNotificationData
     */
    suspend operator fun invoke(channelId: Long): HasLatestNotificationData {
        return withContext(dispatcherProvider.compute()) {
            // The stored id is read before the fetch. It is the value last written through
            // setNotificationLatestArticleKey.
            val getLatestArticleId = localSP.getNotificationLatestArticleKey()

            val notificationResult = notificationRepository.getChannelLatestNotification(
                channelId = channelId,
                baseArticleId = 0, //query newest article
                fetchCount = 1 //just check 1
            )

            return@withContext if (notificationResult.isSuccess) {
                // An empty list falls back to 0. For example, stored 120 and newest 135 give true
                // with latestArticleId 135, while stored 135 and newest 135 give false.
                val newestArticleId = notificationResult.getOrNull()?.firstOrNull()?.articleId ?: 0
                HasLatestNotificationData(
                    hasLatestNotification = newestArticleId != getLatestArticleId,
                    latestArticleId = newestArticleId
                )
            } else {
                // Callers cannot tell a failed request apart from having nothing new, and they
                // receive id 0.
                HasLatestNotificationData(false, 0)
            }
        }
    }

    companion object
}
