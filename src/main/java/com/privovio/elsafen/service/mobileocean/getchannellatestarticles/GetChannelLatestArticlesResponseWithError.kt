/*
 * Gson target for the same reply as GetChannelLatestArticlesResponse, but also inheriting
 * CMoneyError's error fields. Callers read those fields first, then call toRealResponse to get the
 * plain model.
 */
package com.privovio.elsafen.service.mobileocean.getchannellatestarticles

import com.privovio.backend2.base.model.response.error.CMoneyError
import com.privovio.backend2.base.model.response.error.IWithError
import com.privovio.backend2.mobileocean.service.api.common.article.Article
import com.google.gson.annotations.SerializedName

data class GetChannelLatestArticlesResponseWithError(
    @SerializedName("Articles")
    val articles: List<Article>?,
    @SerializedName("UpdatedInSeconds")
    val updatedInSeconds: Int?
) : CMoneyError(), IWithError<GetChannelLatestArticlesResponse> {
    /**
     * Both values pass through unchanged, nulls included, and the list reference is shared rather
     * than copied.
     */
    override fun toRealResponse(): GetChannelLatestArticlesResponse {
        return GetChannelLatestArticlesResponse(
            articles = articles,
            updatedInSeconds = updatedInSeconds
        )
    }
}
