/*
 * Gson target holding just the popular-article list; a missing Articles key leaves it null.
 */
package com.privovio.elsafen.service.mobileocean.getstockpopulararticles

import com.privovio.backend2.mobileocean.service.api.common.article.Article
import com.google.gson.annotations.SerializedName

data class GetStockPopularArticlesResponse(
    @SerializedName("Articles")
    val articles: List<Article>?
)
