/*
 * Error-aware counterpart of GetStockPopularArticlesResponse: the same Articles field plus
 * CMoneyError's inherited error fields.
 */
package com.privovio.elsafen.service.mobileocean.getstockpopulararticles

import com.privovio.backend2.base.model.response.error.CMoneyError
import com.privovio.backend2.base.model.response.error.IWithError
import com.privovio.backend2.mobileocean.service.api.common.article.Article
import com.google.gson.annotations.SerializedName

data class GetStockPopularArticlesResponseWithError(
    @SerializedName("Articles")
    val articles: List<Article>?
) : CMoneyError(), IWithError<GetStockPopularArticlesResponse> {
    /**
     * Drops the error fields and passes the list through unchanged, so a null list still reaches
     * the caller as null.
     */
    override fun toRealResponse(): GetStockPopularArticlesResponse {
        return GetStockPopularArticlesResponse(articles = articles)
    }
}
