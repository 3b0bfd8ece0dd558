/*
 * Wraps the stock latest-articles reply with CMoneyError's error fields. toRealResponse then hands
 * back the plain model without them.
 */
package com.privovio.elsafen.service.mobileocean.getstocklatestarticles

import com.privovio.backend2.base.model.response.error.CMoneyError
import com.privovio.backend2.base.model.response.error.IWithError
import com.privovio.backend2.mobileocean.service.api.common.article.Article
import com.google.gson.annotations.SerializedName

data class GetStockLatestArticlesResponseWithError(
    @SerializedName("Articles")
    val articles: List<Article>?
) : CMoneyError(), IWithError<GetStockLatestArticlesResponse> {
    /**
     * Copies the list reference as is, so a null or empty list reaches the caller unchanged.
     */
    override fun toRealResponse(): GetStockLatestArticlesResponse {
        return GetStockLatestArticlesResponse(articles = articles)
    }
}
