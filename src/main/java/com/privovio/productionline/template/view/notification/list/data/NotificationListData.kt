/*
 * Raw notification record from the use case; a null authorName or commName is replaced with a
 * fallback label when shown.
 */
package com.privovio.productionline.template.view.notification.list.data

data class NotificationListData(
    val articleId : Long,
    val authorName : String?,
    val commName : String?,
    val authorImageUrl: String,
    val content : String,
    val createTime: Long,
)
