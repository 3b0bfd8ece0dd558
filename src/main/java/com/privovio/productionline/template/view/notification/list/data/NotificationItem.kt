/*
 * One row of the notification list as shown: author and stock names already have their fallback
 * labels.
 */
package com.privovio.productionline.template.view.notification.list.data

data class NotificationItem(
    val articleId: Long,
    val authorName: String,
    val commName: String,
    val authorImageUrl: String,
    val content: String,
    val createTime: Long
)
