/*
 * Gson target for a reply holding an article list and an update interval in seconds; either field
 * stays null when its JSON key is absent.
 */
package com.privovio.elsafen.service.mobileocean.getchannellatestarticles

import com.privovio.backend2.mobileocean.service.api.common.article.Article
import com.google.gson.annotations.SerializedName

data class GetChannelLatestArticlesResponse(
    @SerializedName("Articles")
    val articles: List<Article>?,
    @SerializedName("UpdatedInSeconds")
    val updatedInSeconds: Int?
)
