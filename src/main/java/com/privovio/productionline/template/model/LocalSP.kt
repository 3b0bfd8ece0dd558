/*
 * The template's local preferences: the id of the newest notification article already read
 * (0 until one is stored).
 */
package com.privovio.productionline.template.model

import android.content.Context

class LocalSP(context: Context) {

    private val preferences = context.getSharedPreferences("template_local_sp", Context.MODE_PRIVATE)

    fun getNotificationLatestArticleKey(): Long = preferences.getLong(KEY_NOTIFICATION_LATEST_ARTICLE, 0L)

    fun setNotificationLatestArticleKey(articleId: Long) {
        preferences.edit().putLong(KEY_NOTIFICATION_LATEST_ARTICLE, articleId).apply()
    }

    private companion object {
        const val KEY_NOTIFICATION_LATEST_ARTICLE = "notification_latest_article"
    }
}
