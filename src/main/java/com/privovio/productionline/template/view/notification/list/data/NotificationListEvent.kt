/*
 * What the notification list screen shows: the list, that there is none, or one opened article.
 */
package com.privovio.productionline.template.view.notification.list.data

import com.privovio.backend2.ocean.service.api.variable.Article

sealed class NotificationListEvent {

    data class Normal(val items: List<NotificationItem>) : NotificationListEvent()

    object NoNotification : NotificationListEvent()

    data class DetailArticle(val article: Result<Article>) : NotificationListEvent()
}
