/*
 * Builds one member's notification list by requesting the LOADING tab and then the FAILED tab from
 * NotificationV2Repository. It merges the two lists and sorts them by creation time, newest first.
 * Errors never reach the caller; they only shrink the list.
 */
package com.privovio.productionline.template.model.usecase.notification

import com.privovio.core.DefaultDispatcherProvider
import com.privovio.productionline.template.model.repository.notification.NotificationV2Repository
import com.privovio.productionline.template.view.notification.list.data.NotificationListData
import kotlinx.coroutines.withContext

/**
 * 載入公告列表
 */
class LoadingNotificationListUseCase(
    private val notificationRepository: NotificationV2Repository,
    private val dispatcherProvider: DefaultDispatcherProvider = DefaultDispatcherProvider
) {
    suspend operator fun invoke(memberId: Long, baseArticleId: Long = 0): List<NotificationListData> {
        return withContext(dispatcherProvider.compute()) {
            // The two requests run one after the other in the same coroutine, so the total wait is
            // the sum of both.
            val loadingNotificationResult = notificationRepository.getNotificationTabList(
                loadingStatus = LoadingStatus.LOADING,
                memberId = memberId,
                baseArticleId = baseArticleId
            )

            val failedNotificationResult = notificationRepository.getNotificationTabList(
                loadingStatus = LoadingStatus.FAILED,
                memberId = memberId,
                baseArticleId = baseArticleId
            )

            // A failed or null result becomes an empty list, so one tab failing still returns the
            // other. If both fail, the result is empty with no error.
            val loadingNotificationList = if (loadingNotificationResult.isSuccess) {
                loadingNotificationResult.getOrNull() ?: mutableListOf()
            } else {
                mutableListOf()
            }

            val failedNotificationList = if (failedNotificationResult.isSuccess) {
                failedNotificationResult.getOrNull() ?: mutableListOf()
            } else {
                mutableListOf()
            }

            (loadingNotificationList + failedNotificationList).sortedByDescending {
                it.createTime
            }
        }
    }

    companion object
}
