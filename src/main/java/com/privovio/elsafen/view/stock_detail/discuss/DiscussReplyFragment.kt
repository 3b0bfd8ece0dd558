/*
 * The reply page of an article, opened with the article, the reply style, the screen it comes
 * from and who runs the channel; the opener's callbacks are kept for the page's lifetime. It shows
 * the article's writer, text and counts.
 */
package com.privovio.elsafen.view.stock_detail.discuss

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privovio.elsafen.model.Article
import com.privovio.elsafen.model.ChannelManager
import me.yokeyword.fragmentation.SupportFragment

/**
 * Splits its inputs: the article, style and origin go into the arguments bundle, while the channel
 * manager and the three callbacks are plain fields that only newInstance sets.
 */
class DiscussReplyFragment : SupportFragment() {

    /**
     * Non-null asserted, so reading it before the arguments are set, or with no article in them,
     * throws.
     */
    val article: Article get() = requireArguments().getParcelable(KEY_ARTICLE)!!
    /**
     * Stored as the enum name, so the string must match a ReplyStyle constant or valueOf throws.
     */
    val style: ReplyStyle get() = ReplyStyle.valueOf(requireArguments().getString(KEY_STYLE)!!)
    /**
     * Only newInstance sets it; a fragment built any other way keeps null.
     */
    var channelManager: ChannelManager? = null
        private set
    /**
     * The callbacks default to no-ops, so calling one before newInstance sets it does nothing.
     */
    private var fetchClubDataAction: () -> Unit = {}
    private var articleUpdateAction: (Article) -> Unit = {}
    private var refreshClubAction: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            // Shows the poster (blank when null), the content, then the like and reply counts,
            // each after its label.
            text = "${article.poster.orEmpty()}\n${article.content}\n讚 ${article.likeCount} · 留言 ${article.replyCount}"
        }

    companion object {
        private const val KEY_ARTICLE = "article"
        private const val KEY_STYLE = "style"
        private const val KEY_FROM = "from"

        fun newInstance(
            article: Article,
            style: ReplyStyle,
            from: OpenDiscussReplyFragmentFrom,
            channelManager: ChannelManager,
            fetchClubDataAction: () -> Unit,
            articleUpdateAction: (Article) -> Unit,
            refreshClubAction: () -> Unit
        ) = DiscussReplyFragment().apply {
            // Only the parcelable article and the enum names go in the bundle; style comes back
            // through valueOf.
            arguments = Bundle().apply {
                putParcelable(KEY_ARTICLE, article)
                putString(KEY_STYLE, style.name)
                putString(KEY_FROM, from.name)
            }
            // Set as fields on the same new instance after its arguments, before newInstance
            // returns it.
            this.channelManager = channelManager
            this.fetchClubDataAction = fetchClubDataAction
            this.articleUpdateAction = articleUpdateAction
            this.refreshClubAction = refreshClubAction
        }
    }
}
