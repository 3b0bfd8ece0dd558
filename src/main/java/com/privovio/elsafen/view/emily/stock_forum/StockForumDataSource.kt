/*
 * Pages article lists into an Android Paging ItemKeyedDataSource from one of three backends,
 * chosen by the DataFrom subtype: stock ids, channels, or an article config fetched through
 * OceanService. loadInitial and loadAfter both route into fetchData. fetchData requests a page,
 * filters and sorts each article's stock tags, tells the optional first-item callback about a
 * first page, and hands the list to the paging callback. getKey supplies the key for the next
 * page: the article id under LAST_ID, or the running loadedCount under COUNT. A failed request
 * delivers an empty list.
 */
package com.privovio.elsafen.view.emily.stock_forum

import android.util.Log
import androidx.paging.ItemKeyedDataSource
import com.privovio.elsafen.client.request.GetArticleInfoRequest
import com.privovio.elsafen.client.request.OceanArticleRequest
import com.privovio.elsafen.model.ArticleInfo
import com.privovio.elsafen.service.MobileService
import com.privovio.elsafen.service.OceanService
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 *  @param keyMode use data id or fetched count as data key
 */
class StockForumDataSource(
    private val dataFrom: DataFrom,
    private val keyMode: KeyMode = KeyMode.LAST_ID,
) : ItemKeyedDataSource<Long, ArticleInfo>() {

    /**
     * Running total of articles delivered by the ArticleConfig branch, the only place it grows,
     * and nothing here resets it. In COUNT mode getKey returns it, so it becomes the skip count of
     * the next loadAfter.
     */
    private var loadedCount = 0L
    private val logTag = "StockForumDataSource"

    /**
     * Holds only the ArticleConfig subscription, because that branch subscribes asynchronously
     * while the other branches block until done.
     */
    private val disposables by lazy { CompositeDisposable() }

    /**
     * On loadAfter exactly one of baseArticleId and fetchedCount is set, depending on keyMode. On
     * loadInitial both are null.
     */
    private fun fetchData(
        fetchSize: Int,
        callback: LoadCallback<ArticleInfo>,
        baseArticleId: Long?,
        fetchedCount: Int?
    ) {
        if (dataFrom is DataFrom.StockIds) {
            Log.d("TAG225", "fetchData: DataFrom.StockIds")
            // A null id becomes 0, which asks for the newest page and also marks this as the first
            // load for the listener below.
            val articleId = baseArticleId ?: 0
            // blockingSubscribe runs the request on the io scheduler but waits, so the paging
            // callback is answered before fetchData returns.
            MobileService
                .getInstance()
                .getArticlesFromStockIds(dataFrom.stockIds, articleId, fetchSize)
                .subscribeOn(Schedulers.io())
                .blockingSubscribe(
                    fun( it: Result<List<ArticleInfo>> ) {
                        if (it.isSuccess) {
                            val result = it.getOrThrow()

                            result.forEach {
                                // Keeps only tags whose commKey is one of the requested stock ids,
                                // ordered by commKey. A null tag list stays null.
                                it.stockTags = it.stockTags
                                    ?.filter() { tag ->
                                        dataFrom.stockIds.contains(tag.commKey)
                                    }?.sortedBy() { tag ->
                                        tag.commKey
                                    }
                            }

                            // First load

                            if (articleId == 0L) {
                                // getOrNull(0) passes null when the first page comes back empty.
                                dataFrom.firstItemListener?.onFirstItem(result.getOrNull(0))
                            }

                            callback.onResult(result)
                        }

                        // A failed Result still answers the paging callback, with an empty page,
                        // so the load does not hang, and a failed first load passes null.
                        if (it.exceptionOrNull() != null) {
                            callback.onResult(listOf())

                            if (articleId == 0L) {
                                dataFrom.firstItemListener?.onFirstItem(null)
                            }
                        }
                    },
                    fun( _: Throwable ) {
                        // Errors raised by the stream itself also yield an empty page.
                        callback.onResult(listOf())
                    }
                )
        } else if (dataFrom is DataFrom.Channels) {
            Log.d("TAG225", "fetchData: DataFrom.Channels")
            val articleId = baseArticleId ?: 0
            val scope = GetArticleInfoRequest.ArticleSortType.Latest(articleId)

            MobileService
                .getInstance()
                .getArticlesFromChannels(dataFrom.channels, scope, fetchSize)
                .subscribeOn(Schedulers.io())
                .blockingSubscribe(
                    fun( it: Result<List<ArticleInfo>> ) {
                        if (it.isSuccess) {
                            val result: List<ArticleInfo> = it.getOrThrow()

                            result.forEach {
                                // Channel results keep every tag and only sort them by commKey.
                                it.stockTags = it.stockTags?.sortedBy { tag ->
                                    tag.commKey
                                }
                            }

                            // First load

                            if (articleId == 0L) {
                                dataFrom.callback?.onFirstItem(result.getOrNull(0))
                            }

                            callback.onResult(result)
                        }

                        if (it.exceptionOrNull() != null) {
                            callback.onResult(listOf())

                            // First load

                            if (articleId == 0L) {
                                dataFrom.callback?.onFirstItem(null)
                            }
                        }
                    },
                    fun( _: Throwable ) {
                        callback.onResult(listOf())
                    }
                )
        } else if (dataFrom is DataFrom.ArticleConfig) {
            Log.d("TAG225", "fetchData: DataFrom.ArticleConfig")
            val articleId = baseArticleId ?: 0
            // Rebuilds the configured scope kind around the current id: Latest keeps the Long,
            // while Popular takes it as an Int.
            val scope = if (dataFrom.scope is OceanArticleRequest.Scope.Latest) {
                OceanArticleRequest.Scope.Latest(articleId)
            } else {
                OceanArticleRequest.Scope.Popular(articleId.toInt())
            }

            val loadParam = fetchedCount ?: 0
            // Writes into the config object the caller passed in, so the request sees this page's
            // size and offset. For example, in COUNT mode after two pages of 20, the key is 40, so
            // skipCount becomes 40.
            dataFrom.config.fetchCount = fetchSize
            dataFrom.config.skipCount = loadParam

            // switchMap defers the choice between fetchArticleByOcean and fetchArticle until
            // subscription on the io thread. This branch does not block, so the paging callback
            // fires later from that thread.
            Observable
                .just(Unit)
                .switchMap {
                    if (dataFrom.config.isUseOceanWeb) {
                        OceanService.getInstance().fetchArticleByOcean(dataFrom.stockIds, scope, dataFrom.config)
                    } else {
                        OceanService.getInstance().fetchArticle(dataFrom.stockIds, scope, dataFrom.config)
                    }

                }
                .subscribeOn(Schedulers.io())
                .subscribe(fun( it: Result<List<ArticleInfo>> ) {
                    if (it.isSuccess) {
                        val result: List<ArticleInfo> = it.getOrThrow()

                        result.forEach {
                            it.stockTags = it.stockTags
                                ?.filter { tag ->
                                    dataFrom.stockIds.contains(tag.commKey)
                                }?.sortedBy { tag ->
                                    tag.commKey
                                }
                        }

                        // First load

                        if (articleId == 0L) {
                            dataFrom.callback?.onFirstItem(result.getOrNull(0))
                        }

                        // Counted before onResult, so getKey on this page's last item already
                        // includes the page.
                        loadedCount += result.size

                        callback.onResult(result)
                    }

                    if (it.exceptionOrNull() != null) {
                        callback.onResult(listOf())

                        // First load

                        if (articleId == 0L) {
                            dataFrom.callback?.onFirstItem(null)
                        }
                    }
                }, fun( _: Throwable ) {
                    callback.onResult(listOf())
                }).addTo(disposables)
        }
    }

    // Disposing on invalidation stops an ArticleConfig request still running from calling back
    // into this dead source.
    override fun invalidate() {
        disposables.dispose()
        super.invalidate()
    }

    override fun loadAfter(
        params: LoadParams<Long>,
        callback: LoadCallback<ArticleInfo>
    ) {
        Log.d(logTag, "loadAfter")
        // Under LAST_ID the key is the last article id. Under COUNT it is the number already
        // loaded, passed as the skip count.
        if (keyMode == KeyMode.LAST_ID) {
            fetchData(params.requestedLoadSize, callback, params.key, null)
        } else {
            fetchData(params.requestedLoadSize, callback, null, params.key.toInt())
        }
    }

    override fun loadBefore(
        params: LoadParams<Long>,
        callback: LoadCallback<ArticleInfo>
    ) {
        // Never calls the callback and delivers nothing, so the list only grows after the initial
        // page.
        Log.d(logTag, "loadBefore")
    }

    override fun loadInitial(
        params: LoadInitialParams<Long>,
        callback: LoadInitialCallback<ArticleInfo>
    ) {
        Log.d(logTag, "loadInitial")
        // Both keys are null, giving article id 0 and skip count 0.
        fetchData(params.requestedLoadSize, callback, null, null)
    }

    /**
     * Paging calls this on the last loaded item to build the next loadAfter key. Under COUNT every
     * item yields the same current total.
     */
    override fun getKey(item: ArticleInfo): Long {
        return if (keyMode == KeyMode.LAST_ID) {
            item.articleId
        } else {
            loadedCount
        }
    }

    /**
     * onFirstItem receives the first article of an initial load, or null when that page is empty
     * or failed.
     */
    interface Callback {
        fun onFirstItem(article: ArticleInfo?)

        fun onInitialZeroItem()
    }

    enum class KeyMode {
        LAST_ID,

        /**
         * to use ocean api pagination data
         */
        COUNT
    }

    /**
     * Each subtype selects one branch of fetchData. StockIds names its listener firstItemListener,
     * while the others call it callback.
     */
    sealed class DataFrom {
        class StockIds(
            val stockIds: List<String>,
            val firstItemListener: Callback? = null,
        ) : DataFrom()

        class Channels(
            val channels: List<Long>,
            val callback: Callback? = null,
        ) : DataFrom()

        class ArticleConfig(
            val stockIds: List<String>,
            val scope: OceanArticleRequest.Scope,
            val config: OceanArticleRequest.Config,
            val callback: Callback? = null,
        ) : DataFrom()
    }
}
