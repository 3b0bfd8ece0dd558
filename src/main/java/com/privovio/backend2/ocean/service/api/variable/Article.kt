/*
 * An article as the ocean (forum) backend sends it; every field may be missing.
 */
package com.privovio.backend2.ocean.service.api.variable

import com.privovio.backend2.ocean.service.api.variable.channelinfo.ChannelInfo

data class Article(
    val articleId: Long? = null,
    val title: String? = null,
    val content: String? = null,
    val publishTime: String? = null,
    val createTime: Long? = null,
    val authorInfo: AuthorInfo? = null,
    val locationChannelInfo: ChannelInfo.MemberChannelInfo? = null,
    val stockTags: List<StockTag?>? = null
) {
    /** A stock the article is tagged with. */
    data class StockTag(val commKey: String? = null, val commName: String? = null)
}
