/*
 * Builds Rx streams of paged article lists, looked up either by channel ids or by stock ids with a
 * scope and config. Both methods wrap the source description in a factory and apply the same page
 * sizes. Loading runs on the io scheduler and lists are delivered on the main thread. A boundary
 * callback passes an empty initial load on to the caller's callback.
 */
package com.privovio.elsafen.view.emily.stock_forum

import androidx.paging.PagedList
import androidx.paging.RxPagedListBuilder
import com.privovio.elsafen.client.request.OceanArticleRequest
import com.privovio.elsafen.model.ArticleInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object StockForumRepository {

    /**
     * 依照頻道id找貼文
     *
     * @param channels 頻道的id
     * @param callback 沒有取得任何貼文時通知
     */
    fun getArticlesFromChannels(
        channels: List<Long>,
        callback: StockForumDataSource.Callback
    ): Observable<PagedList<ArticleInfo>> {
        // Channel lookups never pass a key mode, so they always use the factory's default,
        // LAST_ID.
        val factory = StockForumDataSourceFactory(
            StockForumDataSource.DataFrom.Channels(channels, callback)
        )
        // With placeholders off, the list holds only loaded items, so its size grows as pages
        // arrive.
        val pagedListConfig = PagedList.Config.Builder()
            .setInitialLoadSizeHint(INITIAL_LOAD_SIZE)
            .setPageSize(PAGE_SIZE)
            .setPrefetchDistance(PREFETCH_DISTANCE)
            .setEnablePlaceholders(false)
            .build()
        // The observable emits a new PagedList each time the current data source is invalidated.
        return RxPagedListBuilder(factory, pagedListConfig)
            .setFetchScheduler(Schedulers.io())
            .setNotifyScheduler(AndroidSchedulers.mainThread())
            .setBoundaryCallback(object : PagedList.BoundaryCallback<ArticleInfo>() {
                // The paging library calls this when the initial load returns no items.
                override fun onZeroItemsLoaded() {
                    super.onZeroItemsLoaded()
                    callback.onInitialZeroItem()
                }
            })
            .buildObservable()
    }

    /**
     * 取得貼文內容
     *
     * @param stockIds 股票id
     * @param scope 取得貼文的範圍
     * @param config 其他特定設定
     * @param callback 沒有取得任何貼文時通知
     */
    fun getArticlesFromStockIds(
        stockIds: List<String>,
        scope: OceanArticleRequest.Scope,
        config: OceanArticleRequest.Config,
        callback: StockForumDataSource.Callback? = null
    ): Observable<PagedList<ArticleInfo>> {
        // Only the Latest scope pages by last id; every other scope pages by count.
        val keyMode = if (scope is OceanArticleRequest.Scope.Latest) {
            StockForumDataSource.KeyMode.LAST_ID
        } else {
            StockForumDataSource.KeyMode.COUNT
        }
        val factory = StockForumDataSourceFactory(
            StockForumDataSource.DataFrom.ArticleConfig(stockIds, scope, config, callback),
            keyMode
        )
        val pagedListConfig = PagedList.Config.Builder()
            .setInitialLoadSizeHint(INITIAL_LOAD_SIZE)
            .setPageSize(PAGE_SIZE)
            .setPrefetchDistance(PREFETCH_DISTANCE)
            .setEnablePlaceholders(false)
            .build()
        return RxPagedListBuilder(factory, pagedListConfig)
            .setFetchScheduler(Schedulers.io())
            .setNotifyScheduler(AndroidSchedulers.mainThread())
            .setBoundaryCallback(object : PagedList.BoundaryCallback<ArticleInfo>() {
                override fun onZeroItemsLoaded() {
                    super.onZeroItemsLoaded()
                    // When no callback was given, an empty result is not reported.
                    callback?.onInitialZeroItem()
                }
            })
            .buildObservable()
    }

    /**
     * The first load asks for 20 items, twice the page size of 10. Later pages are requested once
     * the visible position is within 5 items of the loaded end.
     */
    private const val INITIAL_LOAD_SIZE = 20
    private const val PAGE_SIZE = 10
    private const val PREFETCH_DISTANCE = 5
}
