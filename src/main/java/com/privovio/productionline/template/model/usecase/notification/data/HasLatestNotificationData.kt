/*
 * Whether a notification newer than the last read one exists, and the newest article's id.
 */
package com.privovio.productionline.template.model.usecase.notification.data

data class HasLatestNotificationData(
    val hasLatestNotification: Boolean,
    val latestArticleId: Long
)
