/*
 * The content of one notification article: title, publish time and body text.
 */
package com.privovio.productionline.template.model.repository.notification.data

data class NotificationContentData(
    val title: String,
    val publishTime: String,
    val content: String
)
