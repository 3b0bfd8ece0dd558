/*
 * Gson target holding only an article list, which is null when the reply has no Articles key.
 */
package com.privovio.elsafen.service.mobileocean.getstocklatestarticles

import com.privovio.backend2.mobileocean.service.api.common.article.Article
import com.google.gson.annotations.SerializedName

data class GetStockLatestArticlesResponse(
    @SerializedName("Articles")
    val articles: List<Article>?
)
