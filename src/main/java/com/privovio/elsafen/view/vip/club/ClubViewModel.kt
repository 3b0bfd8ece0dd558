/*
 * Runs a club channel screen with two lists: a paged feed of the channel's articles and a separate
 * list of pinned announcements, each published through a BehaviorRelay that the view observes.
 * PageModel does the paging through an APIFactory, and its page and loading output is forwarded
 * into this class's relays. Feed pages leave out any article whose ID is in announcementIds, so a
 * pinned article is not shown twice. The constructor loads the channel manager, which starts the
 * first page fetch, and it also loads the announcements, and refresh() reloads both. Like, reply,
 * delete and pin actions call the services and then patch a cached list or refetch it, and every
 * subscription is added to disposable.
 */
package com.privovio.elsafen.view.vip.club

import android.util.Log
import com.privovio.elsafen.extension.isPro
import com.privovio.elsafen.model.ArticleInfo
import com.privovio.elsafen.model.ChannelManager
import com.privovio.elsafen.model.ClubAnnouncements
import com.privovio.elsafen.service.FlurryManager
import com.privovio.elsafen.service.MobileService
import com.privovio.elsafen.service.OceanService
import com.privovio.elsafen.service.UserService
import com.privovio.elsafen.utility.Constant
import com.privovio.elsafen.viewModel.PageModel
import com.privovio.elsafen.viewModel.base.BaseViewModel
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.rxSingle

/**
 * userService defaults to the shared singleton; it is a constructor parameter so that another
 * instance can be passed in.
 */
class ClubViewModel(
    private val userService: UserService = UserService.getInstance(),
) : BaseViewModel() {

    /**
     * Starts at false and mirrors PageModel's loading state.
     */
    val relayIsLoading = BehaviorRelay.createDefault<Boolean>(false)

    /**
     * Set to true when a reply request starts and set back to false once its result or error has
     * come back.
     */
    val relayIsAllPageLoading = BehaviorRelay.createDefault<Boolean>(false)

    /**
     * Has no initial value, so observers receive nothing until PageModel emits its first page.
     */
    val relayClubModels = BehaviorRelay.create<List<ClubModel>>()

    val relayChannelManager = BehaviorRelay.create<ChannelManager>()
    val pageModel = PageModel<ClubModel>()

    /**
     * Has no default, so the first value comes from userSubject.
     */
    val relayHasClubAuth = BehaviorRelay.create<Boolean>()


    /**
     * Carries the success or network-error message for pinning or unpinning; a new subscriber first
     * receives the empty-string initial value.
     */
    val relayToast = BehaviorRelay.createDefault<String>("")

    val relayAnnouncements = BehaviorRelay.create<List<ClubModel>>()
    /**
     * Holds the IDs of the loaded announcements and starts empty, so a page loaded before the
     * announcements arrive excludes nothing.
     */
    var announcementIds = BehaviorRelay.createDefault<Set<Long>>(setOf())

    init {
        pageModel.apply {
            setApiFactory(object : PageModel.APIFactory<ClubModel> {
                // The paging cursor is the ID of the last cached article, and it is null when
                // storage is empty.
                override fun fetchLastID(storage: List<ClubModel>): Long? {
                    return storage.lastOrNull()?.articleInfo?.articleId
                }

                override fun sourceArrayList(basedId: Long): Observable<Result<ArrayList<ClubModel>>> {
                    return rxSingle {
                        // A failed request becomes an empty list, so a failure produces an empty
                        // page instead of an error.
                        val data = OceanService.getInstance().getChannelLatestArticle(
                            channelIds = listOf(Constant.EMILY_CLUB_ID,),
                            startArticleId = basedId,
                            size = 15
                        ).getOrNull() ?: arrayListOf()


                        // Comments for every article on the page are fetched in one call, keyed by
                        // article ID.
                        OceanService.getInstance()
                            .getRelevantCommentsKt(articleIds = data.map { it.articleId })
                            .map { map ->
                                val announcements = announcementIds.value ?: emptyList()
                                arrayListOf<ClubModel>().also { result ->
                                    for (info in data) {
                                        // Example: fetched IDs 10, 9 and 8, where 9 is an
                                        // announcement and 8 has empty content, give a page
                                        // holding only 10.
                                        if (!info.content.isNullOrEmpty() && info.articleId !in announcements) {
                                            val comments = map[info.articleId]?.comments
                                                ?: emptyList()
                                            result.add(
                                                ClubModel(
                                                    articleInfo = info,
                                                    comments = comments
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                    }.toObservable()
                }
            })
        }

        pageModel.relayPage.subscribe { relayClubModels.accept(it) }
            .addTo(disposable)
        pageModel.relayIsLoading.subscribe { relayIsLoading.accept(it) }
            .addTo(disposable)

        userService.userSubject
            .subscribeOn(Schedulers.io())
            .subscribe {
                relayHasClubAuth.accept(it.authState.isPro())
            }
            .addTo(disposable)

        // fetchData(true) sits in doOnNext outside onSuccess, so the first page loads even when
        // the channel manager request fails.
        OceanService.getInstance()
            .getChannelManager(channelId = Constant.EMILY_CLUB_ID)
            .doOnNext {
                it.onSuccess {
                    relayChannelManager.accept(it)
                }

                pageModel.fetchData(true)
            }
            .subscribeOn(Schedulers.io())
            .subscribe()
            .addTo(disposable)

        loadAnnouncements()
    }

    /**
     * If the read fails, the result becomes an empty list, which clears announcementIds. switchMap
     * drops an unfinished comment fetch when a newer list arrives. On a stream error,
     * relayAnnouncements is emptied but announcementIds keeps its old value. then runs after either.
     */
    private fun loadAnnouncements(then: () -> Unit = {}) {
        OceanService.getInstance()
            .readAnnouncements(channelId = Constant.EMILY_CLUB_ID)
            .map {
                it.getOrNull() ?: arrayListOf()
            }
            .switchMap { fetchAnnouncementComments(it) }
            .subscribeOn(Schedulers.io())
            .subscribe({
                announcementIds.accept(it.map { it.articleInfo.articleId }.toSet())

                relayAnnouncements.accept(it)
                then()
            }, {
                relayAnnouncements.accept(emptyList())
                then()
            })
            .addTo(disposable)

    }

    /**
     * 公告 comment & reply list
     */
    private fun fetchAnnouncementComments(list: ArrayList<ClubAnnouncements>): Observable<ArrayList<ClubModel>> {
        Log.d("TAG22", "fetch size: " + list.size)
        // An empty ID list returns an empty result without making a comments request.
        return list.map { it.article.articleId }.let { ids ->
            if (ids.isEmpty()) {
                Observable.just(arrayListOf())
            } else {
                OceanService.getInstance()
                    .getRelevantComments(ids)
                    .map {
                        // If the comments request fails, the announcements are still shown, each
                        // with no comments.
                        it.getOrNull() ?: mapOf()
                    }.map { map ->
                        ArrayList(list.map {
                            val article = it.article
                            val comments = map[it.article.articleId]?.comments ?: emptyList()
                            // isAnnouncements is true only on items built here, which tells
                            // announcement items apart from feed items.
                            ClubModel(
                                isAnnouncements = true,
                                articleInfo = article,
                                comments = comments
                            )
                        })
                    }
            }
        }
    }

    /**
     * The feed is refetched from the start only when the result is true; a false result, a failed
     * Result or an error leaves everything as it is.
     */
    fun deleteArticle(articleId: Long) {
        OceanService.getInstance()
            .deleteArticle(articleId)
            .map { it.getOrNull() ?: false }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it)  {
                    pageModel.fetchData(true)
                }

            }, {
            })
            .addTo(disposable)
    }

    fun fetchData(isRefresh: Boolean) {
        pageModel.fetchData(isRefresh)
    }

    /**
     * The outcome is only logged, and no relay changes.
     */
    fun impeachArticle(articleId: Long, reason: String) {
        OceanService.getInstance()
            .impeachArticle(articleId = articleId, reason = reason)
            .subscribeOn(Schedulers.io())
            .subscribe {
                it.onSuccess {
                    Log.d("DiscussReply", "impeach success")
                }
                it.onFailure {
                    Log.d("DiscussReply", "impeach failure")
                }
            }
            .addTo(disposable)
    }

    /**
     * On success the passed ArticleInfo is changed in place, with likeCount going up by one and
     * liked set to true, before the callback runs. observeOn puts that work on the main thread.
     */
    fun likeArticle(articleInfo: ArticleInfo, successCallback: () -> Unit) {
        MobileService.getInstance()
            .likeArticle(articleInfo.articleId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                it.onSuccess {
                    articleInfo.likeCount += 1
                    articleInfo.liked = true
                    successCallback()

                    FlurryManager.logDiscussEvent(FlurryManager.DiscussEvent.CLICK_LIKE_FROM_CLUB)
                }
            }
            .addTo(disposable)
    }

    /**
     * The feed is reloaded once the announcements are, so that the feed's announcement filter
     * gets the current IDs.
     */
    fun refresh() {
        loadAnnouncements { fetchData(true) }
    }

    /**
     * With no guid the method returns before setting the loading flag or sending a request.
     */
    fun reply(content: String, articleInfo: ArticleInfo) {
        UserService.getInstance().guid ?: return
        relayIsAllPageLoading.accept(true)
        Observable.just(Unit)
            .switchMap {
                MobileService.getInstance()
                    .replyArticle("", articleInfo.articleId, content, null)
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                it.onSuccess {
                    // Only the cached feed item with the same article ID is replaced, with a copy
                    // whose replyCount goes up by one (4 becomes 5) and whose leaveMsg is cleared.
                    // If no item matches, the list is returned unchanged.
                    pageModel.modifyCached { sourceList ->
                        var index = sourceList.indexOfFirst { cacheMsg ->
                            cacheMsg.articleInfo.articleId == articleInfo.articleId
                        }
                        if (index == -1) return@modifyCached sourceList
                        sourceList[index]= sourceList[index].copy(
                            articleInfo = sourceList[index].articleInfo.copy(
                            replyCount = sourceList[index].articleInfo.replyCount + 1),
                            leaveMsg = "")
                        return@modifyCached sourceList
                    }
                }
                // Runs whether the Result succeeded or failed, because it sits outside onSuccess.
                relayIsAllPageLoading.accept(false)
            },{
                relayIsAllPageLoading.accept(false)
                Log.e("ClubViewModel", it.localizedMessage)
            })
            .addTo(disposable)

    }

    fun replyAnnouncement(content: String, articleInfo: ArticleInfo) {
        UserService.getInstance().guid ?: return
        relayIsAllPageLoading.accept(true)
        Observable.just(Unit)
            .switchMap {
                MobileService.getInstance()
                    .replyArticle("", articleInfo.articleId, content, null)
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                // The current announcements are copied into a mutable list, and the patched copy
                // is then pushed as the relay's new value.
                val sourceList = relayAnnouncements.value!!.toMutableList()
                var index = sourceList.indexOfFirst { cacheMsg ->
                    cacheMsg.articleInfo.articleId == articleInfo.articleId
                }
                relayIsAllPageLoading.accept(false)
                // If the reply failed or no announcement has this ID, the relay is not updated.
                if (index == -1 || it.isFailure) return@subscribe
                // Same patch as in reply(): replyCount goes up by one (4 becomes 5) and leaveMsg
                // is cleared.
                sourceList[index] = sourceList[index].copy(
                    articleInfo = sourceList[index].articleInfo.copy(
                        replyCount = sourceList[index].articleInfo.replyCount + 1,
                    ),
                    leaveMsg = ""
                )
                relayAnnouncements.accept(sourceList)
            },{
                relayIsAllPageLoading.accept(false)
                Log.e("ClubViewModel", it.localizedMessage)
            })
            .addTo(disposable)

    }

    /**
     * isSet chooses between creating and removing the announcement. When the request returns true,
     * a toast is sent and refresh() reloads both lists, so announcementIds changes and the article
     * moves between the feed and the pinned list.
     */
    fun setOrCancelAnnouncement(articleId: Long, isSet: Boolean) {
        if (isSet) {
            OceanService.getInstance()
                .createAnnouncements(Constant.EMILY_CLUB_ID, articleId)
                .subscribeOn(Schedulers.io())
                .subscribe {
                    it.getOrNull()?.let { bool ->
                        if (bool) {
                            relayToast.accept("設定公告成功")
                            refresh()
                        }
                    }
                    it.exceptionOrNull()?.run {
                        relayToast.accept("網路異常")
                    }
                }
                .addTo(disposable)
        } else {
            OceanService.getInstance()
                .removeAnnouncements(Constant.EMILY_CLUB_ID, articleId)
                .subscribeOn(Schedulers.io())
                .subscribe {
                    it.getOrNull()?.let { bool ->
                        if (bool) {
                            relayToast.accept("移除公告成功")
                            refresh()
                        }
                    }
                    it.exceptionOrNull()?.run {
                        relayToast.accept("網路異常")
                    }
                }
                .addTo(disposable)
        }
    }
}
