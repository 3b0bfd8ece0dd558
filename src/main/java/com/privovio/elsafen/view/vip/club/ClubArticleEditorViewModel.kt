/*
 * Holds the state of a club-article editor and shows it to the screen through Rx relays. The state
 * is the typed text, the picked stock tags, an optional local picture and a chart URL. input turns
 * posting on once the text is non-empty. addTag records a stock and can fetch a chart picture,
 * whose URL lands in subjectChartUrl; clearImage blanks both picture sources. createArticle reads
 * all of this state when it is called, and reports its outcome through relayIsLoading and
 * subjectDoesPostSuccessfully on the main thread. Every subscription is added to the base class's
 * disposable.
 */
package com.privovio.elsafen.view.vip.club

import android.app.Application
import android.widget.Toast
import com.privovio.backend2.customgroup2.service.api.data.StockV2
import com.privovio.backend2.mobileocean.service.api.createarticle.requestbody.ArticleAppendClubParam
import com.privovio.backend2.mobileocean.service.api.createarticle.requestbody.ArticleAppendParam
import com.privovio.backend2.mobileocean.service.api.createarticle.requestbody.ArticleStockTag
import com.privovio.backend2.mobileocean.service.api.createarticle.requestbody.Stance
import com.privovio.backend2.mobileocean.service.api.getstockpicture.PictureType
import com.privovio.elsafen.service.FlurryManager
import com.privovio.elsafen.service.MobileService
import com.privovio.elsafen.utility.Constant
import com.privovio.elsafen.viewModel.base.BaseAndroidViewModel
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File

class ClubArticleEditorViewModel(application: Application) :
    BaseAndroidViewModel(
        application
    ) {
    /**
     * Source of truth for the tags; relayStockTags only mirrors it after each change.
     */
    private val stockTags = mutableListOf<StockV2>()
    /**
     * Last text given to input; createArticle does nothing while it is empty.
     */
    private var content: String = ""
    /**
     * Sent as a one-element picture list when non-null; otherwise the picture list is null.
     */
    var localPictureFile: File? = null

    /**
     * Starts with an empty list, so observers get a value at once.
     */
    val relayStockTags = BehaviorRelay.createDefault<List<StockV2>>(arrayListOf())
    /**
     * Has no initial value; clearImage writes an empty string instead of clearing it, and
     * createArticle sends whatever value it holds.
     */
    val subjectChartUrl = BehaviorRelay.create<String>()
    val relayIsPostEnable = BehaviorRelay.createDefault<Boolean>(false)

    /**
     * 是否正在讀取
     */
    val relayIsLoading = BehaviorRelay.createDefault<Boolean>(false)

    /**
     * 是否貼文成功
     */
    val subjectDoesPostSuccessfully = PublishSubject.create<Boolean>()

    /**
     * 增加股票
     */
    fun addTag(stock: StockV2, shouldContainChart: Boolean) {
        // Duplicates are matched by id, so adding a stock a second time keeps one entry but still
        // fetches a chart when asked.
        val isContain = stockTags.find { it.id == stock.id } != null
        if (isContain.not()) {
            stockTags.add(stock)
            // Publishes a copy, so observers do not hold the live list.
            relayStockTags.accept(stockTags.toMutableList())
        }

        if (shouldContainChart) {
            // A failed trade-day check counts as a non-trade day, so the day K-line chart is used.
            // Only successful picture results are forwarded; a failed fetch leaves the previous
            // URL in place.
            MobileService.instance.getIsInTradeDay()
                .switchMap { result ->
                    // 交易日使用即時走勢圖，否則使用日K線
                    val shouldShowRealTimeChart = result.getOrNull() ?: false
                    // A null id is sent as an empty string.
                    val stockId = stock.id.orEmpty()
                    if (shouldShowRealTimeChart) {
                        MobileService.instance.getStockPicture(
                            stockId,
                            PictureType.RealTimeTrend
                        )
                    } else {
                        MobileService.instance.getStockPicture(
                            stockId,
                            PictureType.DayKLine
                        )
                    }
                }.subscribeOn(Schedulers.io())
                .subscribe { result ->
                    result.onSuccess { chartUrl ->
                        subjectChartUrl.accept(chartUrl)
                    }
                }.addTo(disposable)
        }
    }

    /**
     * 刪除股票
     */
    fun removeTag(stock: StockV2?) {
        // Removal uses StockV2 equality, unlike the id match in addTag; a null argument removes
        // nothing. Like addTag, it publishes a copy.
        stockTags.remove(stock)
        relayStockTags.accept(stockTags.toMutableList())
    }

    /**
     * 選擇圖片
     */
    fun selectPicture(file: File) {
        // Only stores the file and leaves the chart URL as it is, so both can be sent with the
        // same post.
        this.localPictureFile = file
    }

    /**
     * 清除圖片
     */
    fun clearImage() {
        // Writes an empty string because the relay cannot be reset to having no value.
        subjectChartUrl.accept("")
        this.localPictureFile = null
    }

    /**
     * Posts to the fixed club Constant.EMILY_CLUB_ID with every tag marked Unchanged, plus the
     * picture list and the current chart URL.
     */
    fun createArticle() {
        if (this.content.isEmpty()) return
        relayIsLoading.accept(true)
        MobileService.instance.createArticle(
            this.content,
            null,
            ArticleAppendClubParam(
                Constant.EMILY_CLUB_ID,
                false
            ),
            ArticleAppendParam(
                null,
                stockTags.map { stockV2 ->
                    ArticleStockTag(
                        stockId = stockV2.id.orEmpty(),
                        renlaVia = Stance.Unchanged,
                    )
                },
                localPictureFile?.run { listOf(this) },
                subjectChartUrl.value
            )
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Cleared before either outcome, so loading ends after a success, a server
                // rejection and a network failure alike.
                relayIsLoading.accept(false)
                // A post succeeds only when isSuccess is exactly true; null or false shows
                // "errorCode-errorMessage", for example code 5 with message x shows "5-x".
                it.onSuccess { response ->
                    if (response.isSuccess == true) {
                        subjectDoesPostSuccessfully.onNext(true)
                        // The logged ids come from the tags at callback time, not at request time.
                        FlurryManager.logVIPEvent(
                            FlurryManager.VIPEvent.SEND_MESSAGE_FROM_CLUB(stockTags.map { it.id.orEmpty() })
                        )
                        FlurryManager.logDiscussEvent(FlurryManager.DiscussEvent.SEND_MESSAGE_FROM_CLUB_POST)
                    } else {
                        Toast.makeText(
                            context,
                            "${response.errorCode}-${response.errorMessage}",
                            Toast.LENGTH_SHORT
                        ).show()
                        subjectDoesPostSuccessfully.onNext(false)
                    }
                }
                // A transport failure also emits false, so subscribers see a single false for any
                // kind of failure.
                it.exceptionOrNull()?.run {
                    Toast.makeText(context, "網路異常", Toast.LENGTH_SHORT).show()
                    subjectDoesPostSuccessfully.onNext(false)
                }
            }.addTo(disposable)
    }

    /**
     * Called on each text change; only emptiness matters, so text that is only whitespace still
     * enables posting.
     */
    fun input(content: String) {
        this.content = content
        relayIsPostEnable.accept(this.content.isNotEmpty())
    }

}
