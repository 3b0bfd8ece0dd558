/*
 * Drives a notification list screen by fetching notifications for the member and channel,
 * converting them to display items and publishing the result through notificationShowData. Each
 * loadNextPage call, including the one made on creation, runs the use case on the compute
 * dispatcher and resumes on the main thread. It then merges the new items into notificationItems,
 * which carries the list from page to page. loadDetailArticle sends its article through the same
 * LiveData, so observers get list updates and detail results on one stream and must branch on the
 * event type.
 */
package com.privovio.productionline.template.view.notification.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.backend2.ocean.service.api.variable.ArticleNeedInfo
import com.privovio.core.DefaultDispatcherProvider
import com.privovio.core.DispatcherProvider
import com.privovio.productionline.template.model.usecase.notification.LoadingNotificationListUseCase
import com.privovio.productionline.template.view.notification.list.data.NotificationItem
import com.privovio.productionline.template.view.notification.list.data.NotificationListData
import com.privovio.productionline.template.view.notification.list.data.NotificationListEvent
import com.privovio.stockauthorityforum.model.data.ForumSettingInfo
import com.privovio.stockauthorityforum.usecase.model.ForumUseCase
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * dispatcherProvider defaults to DefaultDispatcherProvider, and a different provider can be passed
 * in to control where loading runs.
 */
class NotificationListViewModel(private val loadingNotificationListUseCase : LoadingNotificationListUseCase,
                                private val memberId : Long,
                                private val channelId : Long,
                                private val articleNeedInfo: ArticleNeedInfo,
                                private val forumUseCase: ForumUseCase,
                                val forumSettingInfo: ForumSettingInfo,
                                private val dispatcherProvider: DispatcherProvider =
                                    DefaultDispatcherProvider
)
    : ViewModel() {

    /**
     * Assigning value is only legal on the main thread, which holds here because viewModelScope
     * coroutines start on the main dispatcher.
     */
    private val _notificationShowData = MutableLiveData<NotificationListEvent>()
    val notificationShowData: LiveData<NotificationListEvent>
        get() = _notificationShowData
    /**
     * Holds every item loaded so far, with at most one entry per articleId after each merge.
     */
    private val notificationItems = arrayListOf<NotificationItem>()

    /** The last article of the latest page: the next page starts after it (0 = from the newest). */
    private var baseArticleId = 0L

    /**
     * The first page starts loading as soon as the view model is built, so observers may get a
     * list event without calling anything.
     */
    init {
        loadNextPage()
    }


    fun loadDetailArticle(articleId: Long) {

        viewModelScope.launch {

            val article = forumUseCase.getArticleDetail(articleId = articleId, articleNeedInfo = articleNeedInfo)
            // A detail result replaces the last list event as the LiveData value, so a late
            // observer sees the detail rather than the list.
            _notificationShowData.value = NotificationListEvent.DetailArticle(article)

        }

    }


    fun loadNextPage() {

        viewModelScope.launch {

            // Suspends while the use case runs off the main thread, so the assignment below runs
            // back on the main thread.
            val list = loadNotificationList()
            updateBaseArticleId(list)
            _notificationShowData.value = toNotificationEvent(list)

        }

    }


    private suspend fun loadNotificationList(): List<NotificationListData> {
        return withContext(dispatcherProvider.compute()) {
            loadingNotificationListUseCase(memberId = memberId, baseArticleId = baseArticleId)
        }
    }


    private fun toNotificationEvent(list: List<NotificationListData>): NotificationListEvent {
        // Fallback names when the author or the stock name is missing
        val items = list.map { data ->
            NotificationItem(
                data.articleId,
                data.authorName ?: "老師",
                data.commName ?: "個股",
                data.authorImageUrl,
                data.content,
                data.createTime
            )
        }
        // New items are appended after the existing ones before deduplication, so their position
        // decides which copy survives.
        notificationItems.addAll(items)
        // Keep only the first item of each article
        val distinctItems = notificationItems.distinctBy { it.articleId }
        // Example: the list holds articleIds [5, 7] and the page brings [7, 9]. The combined list
        // [5, 7, 7, 9] becomes [5, 7, 9], keeping the earlier 7.
        notificationItems.clear()
        notificationItems.addAll(distinctItems)
        // NoNotification is sent only when every page loaded so far was empty, not merely the
        // latest one.
        return if (notificationItems.isEmpty()) {
            NotificationListEvent.NoNotification
        } else {
            NotificationListEvent.Normal(notificationItems)
        }
    }


    private fun updateBaseArticleId(list: List<NotificationListData>) {
        if (list.isNotEmpty()) {
            baseArticleId = list.last().articleId
        }
    }


    companion object

}
