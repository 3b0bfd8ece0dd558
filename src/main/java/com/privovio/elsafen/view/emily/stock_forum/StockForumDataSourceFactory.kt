/*
 * Supplies the paging library with article data sources, each built from the same source
 * description and key mode.
 */
package com.privovio.elsafen.view.emily.stock_forum

import androidx.paging.DataSource
import com.privovio.elsafen.model.ArticleInfo

class StockForumDataSourceFactory(
    private val dataFrom: StockForumDataSource.DataFrom,
    private val keyMode: StockForumDataSource.KeyMode = StockForumDataSource.KeyMode.LAST_ID
) : DataSource.Factory<Long, ArticleInfo>() {
    override fun create(): DataSource<Long, ArticleInfo> {
        // A new instance is returned on every call, so each invalidation starts from fresh paging
        // state.
        return StockForumDataSource(dataFrom, keyMode)
    }
}
