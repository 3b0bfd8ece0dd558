/*
 * Performs the same stored-id comparison as the channel version, but per member and through
 * NotificationV2Repository.getNewestArticle. That call returns a single article instead of a list.
 * A failed fetch is passed on as a failed Result rather than being hidden as no new notification.
 */
package com.privovio.productionline.template.model.usecase.notification

import com.privovio.core.DefaultDispatcherProvider
import com.privovio.core.DispatcherProvider
import com.privovio.productionline.template.model.LocalSP
import com.privovio.productionline.template.model.repository.notification.NotificationV2Repository
import com.privovio.productionline.template.model.usecase.notification.data.HasLatestNotificationData
import kotlinx.coroutines.withContext

/**
 * 是否有最新的公告訊息
 * @param localSP
 * @param notificationV2Repository
 */
class HasLatestNotificationV2UseCase(
    private val localSP: LocalSP,
    private val notificationV2Repository: NotificationV2Repository,
    private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider
) {
    /**
     * @param memberId
     * @return Result<HasLatestNotificationData>
     */
    suspend operator fun invoke(memberId: Long): Result<HasLatestNotificationData> {
        return withContext(dispatcherProvider.compute()) {
            val localLatestArticleId = localSP.getNotificationLatestArticleKey()

            val notificationResult = notificationV2Repository.getNewestArticle(
                memberId = memberId
            )

            return@withContext if (notificationResult.isSuccess) {
                // A null article or a null id becomes 0. This differs from any nonzero stored id,
                // so it still reports a new notification, for example stored 88 against 0.
                val newestArticleId = notificationResult.getOrNull()?.articleId ?: 0
                val data = HasLatestNotificationData(
                    hasLatestNotification = newestArticleId != localLatestArticleId,
                    latestArticleId = newestArticleId
                )
                Result.success(data)
            } else {
                // Only the original error's message text survives. Its type and cause are dropped,
                // and a null message becomes an empty string.
                Result.failure(Exception(notificationResult.exceptionOrNull()?.message.orEmpty()))
            }
        }
    }
}
