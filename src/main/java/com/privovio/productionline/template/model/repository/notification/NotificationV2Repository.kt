/*
 * Per-member notifications: the newest one, and a page of one tab's list, older than the base
 * article (0 = from the newest). Both report errors inside a Result instead of throwing.
 */
package com.privovio.productionline.template.model.repository.notification

import com.privovio.productionline.template.model.usecase.notification.LoadingStatus
import com.privovio.productionline.template.view.notification.list.data.NotificationListData

interface NotificationV2Repository {

    suspend fun getNewestArticle(memberId: Long): Result<NotificationListData?>

    suspend fun getNotificationTabList(
        loadingStatus: LoadingStatus,
        memberId: Long,
        baseArticleId: Long = 0
    ): Result<List<NotificationListData>?>
}
