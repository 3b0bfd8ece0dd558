/*
 * Fetches the hottest article page for one topic from the hot-topic repository. It returns that
 * page wrapped in a DTOArticlePagination, which also holds the user, commodity, official-user and
 * space repositories plus GetSpace, all injected through the constructor.
 */
package com.privovio.forum.core.hottopic

import com.privovio.forum.core.articles.entities.Article
import com.privovio.forum.core.pagination.Pagination
import com.privovio.forum.core.pagination.articles.DTOArticlePagination
import com.privovio.forum.core.repositories.commodities.CommodityRepository
import com.privovio.forum.core.repositories.hottopic.HotTopicRepository
import com.privovio.forum.core.repositories.officials.OfficialUserRepository
import com.privovio.forum.core.repositories.spaces.SpaceRepository
import com.privovio.forum.core.repositories.users.UserRepository
import com.privovio.forum.core.spaces.GetSpace

/**
 * 取得指定話題最熱的文章
 *
 * @property hotTopicRepository 話題相關的互動存取
 */
class GetHotTopicHottestArticle(
    private val hotTopicRepository: HotTopicRepository,
    private val userRepository: UserRepository,
    private val commodityRepository: CommodityRepository,
    private val officialUserRepo: OfficialUserRepository,
    private val spaceRepo: SpaceRepository,
    private val getSpace: GetSpace
) {

    /**
     * 取得指定[topicId]最熱的文章
     */
    suspend fun execute(topicId: String): Pagination<Article> {
        // No error handling happens here, so any exception from the repository call reaches the
        // caller of execute. The wrapper receives the raw pagination unchanged, along with the
        // five dependencies.
        return hotTopicRepository
            .getHotTopicHottestArticle(topicId)
            .let { pagination ->
                DTOArticlePagination(
                    pagination,
                    userRepository,
                    commodityRepository,
                    officialUserRepo,
                    spaceRepo,
                    getSpace
                )
            }
    }
}
