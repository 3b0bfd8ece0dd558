/*
 * Holds a post author's id, avatar path, display name and optional member ranking as a Parcelable
 * data class, so it can pass through Android bundles. Builder turns several backend types into an
 * Author, and every overload follows one rule. A null source, or a null channel id, channel name
 * or image, gives null instead of a partial author. Builders never fill in ranking, so it stays
 * null until a caller assigns it through the mutable property.
 */
package com.privovio.community.variable.forum.post.head

import android.os.Parcelable
import com.privovio.backend2.ocean.service.api.getmanagerlist.ManagerInfo
import com.privovio.backend2.ocean.service.api.variable.Article
import com.privovio.backend2.ocean.service.api.variable.AuthorInfo
import com.privovio.backend2.ocean.service.api.variable.channelinfo.ChannelInfo
import com.privovio.integration.R
import kotlinx.parcelize.Parcelize

/**
 * 發文作者資訊
 *
 * @property id 作者 id
 * @property profileUrl 頭像路徑
 * @property displayName 顯示的名字
 * @property ranking 會員等級
 */
@Parcelize
data class Author(
    val id: Long,
    val profileUrl: String?,
    val displayName: String,
    var ranking: UserRanking?=null,
) : Parcelable {

    /**
     * 作者階級
     *
     * @property value 索引值
     */
    enum class UserRanking(
        val value: Int
    ) {
        /**
         * The numbers are Normal 1, Supervisor 2 and Owner 4; each entry also supplies its own
         * Chinese label and rank icon drawable.
         */
        Normal(1) {
            override val displayName: String
                get() = "一般會員"

            override val iconDrawable: Int
                get() = R.drawable.community_ic_rank_normal
        },
        Supervisor(2) {
            override val displayName: String
                get() = "管理員"

            override val iconDrawable: Int
                get() = R.drawable.community_ic_rank_supervisor
        },
        Owner(4) {
            override val displayName: String
                get() = "版主"

            override val iconDrawable: Int
                get() = R.drawable.community_ic_ranking_owner
        };

        abstract val displayName: String

        abstract val iconDrawable: Int

    }

    /**
     * Each overload copies channelId, channelName and image into id, displayName and profileUrl.
     * Although profileUrl is nullable in the type, an Author from these builders always has a
     * non-null one.
     */
    class Builder {
        fun build(authorInfo: AuthorInfo?): Author? {
            if (authorInfo == null) return null
            val id = authorInfo.channelId ?: return null
            val displayName = authorInfo.channelName ?: return null
            val profileUrl = authorInfo.image ?: return null
            return Author(
                id = id,
                profileUrl = profileUrl,
                displayName = displayName
            )
        }

        /**
         * Every field is read through article.authorInfo with safe calls, so an article whose
         * authorInfo is null also returns null.
         */
        fun build(article: Article?): Author? {
            if (article == null) return null
            val id = article.authorInfo?.channelId ?: return null
            val displayName = article.authorInfo?.channelName ?: return null
            val profileUrl = article.authorInfo?.image ?: return null
            return Author(
                id = id,
                profileUrl = profileUrl,
                displayName = displayName
            )
        }

        /**
         * 建立作者 data
         */
        fun build(channelInfo: ChannelInfo.MemberChannelInfo?): Author? {
            if (channelInfo == null)
                return null

            val id = channelInfo.channelId
                ?: return null
            val displayName = channelInfo.channelName
                ?: return null
            val profileUrl = channelInfo.image
                ?: return null

            return Author(
                id = id,
                profileUrl = profileUrl,
                displayName = displayName
            )
        }

        fun build(managerInfo: ManagerInfo?): Author? {
            if (managerInfo == null)
                return null
            val id = managerInfo.channelId ?: return null
            val displayName = managerInfo.channelName ?: return null
            val profileUrl = managerInfo.image ?: return null
            return Author(
                id = id,
                profileUrl = profileUrl,
                displayName = displayName
            )
        }
    }
}
