/*
 * Feeds a forum page into a RecyclerView as one promotion header row, an optional announcement
 * block-title header row, and then a diffed list of announcements, a section title and posts.
 * updatePage is the entry point. It stores the page header, adjusts how many header rows sit ahead
 * of the list through HeaderListAdapter, then builds the list and submits it for diffing.
 * getItemViewType maps each position to a ViewHolderType code. onCreateViewHolder turns that code
 * into a holder wired to the shared style, Glide RequestManager, time formatter and weakly held
 * listeners. onBindViewHolder then feeds the holder either a list item or the adapter's own header
 * state.
 */
package com.privovio.community.page.forum

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.privovio.community.model.HeaderListAdapter
import com.privovio.community.model.forum.IFormatTime
import com.privovio.community.model.forum.IForumAnnouncementView
import com.privovio.community.model.forum.IForumPostView
import com.privovio.community.model.forum.IForumPromotionView
import com.privovio.community.page.forum.announcementviewholder.ForumImageAnnouncementViewHolder
import com.privovio.community.page.forum.announcementviewholder.ForumTextAnnouncementViewHolder
import com.privovio.community.page.forum.announcementviewholder.ForumVideoAnnouncementViewHolder
import com.privovio.community.page.forum.blocktitleholder.ForumAnnouncementBlockViewHolder
import com.privovio.community.page.forum.blocktitleholder.ForumTitleBlockViewHolder
import com.privovio.community.page.forum.postviewholder.ForumBaseViewHolder
import com.privovio.community.page.forum.postviewholder.ForumPostImagesViewHolder
import com.privovio.community.page.forum.postviewholder.ForumPostTextViewHolder
import com.privovio.community.page.forum.postviewholder.ForumPostVideoViewHolder
import com.privovio.community.page.forum.promotion.PromotionContainerViewHolder
import com.privovio.community.style.forum.CommunityForumStyle
import com.privovio.community.utils.TimeFormat
import com.privovio.community.variable.ForumPageSelect
import com.privovio.community.variable.forum.post.BlockTitle
import com.privovio.community.variable.forum.post.ForumPost
import com.privovio.community.variable.forum.post.ForumViewData
import com.privovio.community.variable.forum.post.message.PostMessage
import com.privovio.community.variable.forum.promotion.CommunityForumPageWithAnnouncement
import com.privovio.community.variable.forum.promotion.ForumPageHeader
import com.privovio.integration.R
import com.privovio.integration.databinding.CommunityLayoutForumBlockTitleBinding
import com.privovio.integration.databinding.CommunityLayoutForumPageHeaderContainerBinding
import com.privovio.integration.databinding.CommunityLayoutForumPostImagesBinding
import com.privovio.integration.databinding.CommunityLayoutForumPostTextBinding
import com.privovio.integration.databinding.CommunityLayoutForumPostVideoBinding
import java.lang.ref.WeakReference

/**
 * The header row count starts at 2 when style.isShowAnnounce is true and at 1 otherwise, and
 * updatePage may change it later. Listeners arrive as WeakReference, so neither the adapter nor
 * its holders keep those views alive.
 */
class ForumPostListAdapter(
    diffItemCallback: DiffUtil.ItemCallback<ForumViewData> = object :
        DiffUtil.ItemCallback<ForumViewData>() {
        /**
         * Posts match by id and block titles by titleName. A BlockTitle rebuilt with the same name
         * on each updatePage call is therefore kept as the same row instead of being removed and
         * re-inserted.
         */
        override fun areItemsTheSame(
            oldItem: ForumViewData,
            newItem: ForumViewData
        ): Boolean {
            return if (oldItem is ForumPost && newItem is ForumPost) {
                oldItem.id == newItem.id
            } else if (oldItem is BlockTitle && newItem is BlockTitle) {
                oldItem.titleName == newItem.titleName
            } else {
                false
            }
        }

        /**
         * Only posts are compared by content, using equals. Every other item counts as unchanged,
         * so once a block title matches it is never rebound through diffing.
         */
        override fun areContentsTheSame(
            oldItem: ForumViewData,
            newItem: ForumViewData
        ): Boolean {
            return if (oldItem is ForumPost && newItem is ForumPost) {
                oldItem == newItem
            } else {
                true
            }
        }

        /**
         * A non-null payload for every changed item makes RecyclerView rebind the existing holder
         * in place instead of cross-fading to a freshly bound one.
         */
        override fun getChangePayload(oldItem: ForumViewData, newItem: ForumViewData): Any? {
            return 0
        }
    },
    private val contentWidth: Int,
    private val postView: WeakReference<IForumPostView>,
    private val promotionView: WeakReference<IForumPromotionView>,
    private val style: CommunityForumStyle,
    private val requestManager: RequestManager,
    private val forumPageSelect: ForumPageSelect,
    private val announceView: WeakReference<IForumAnnouncementView>
) : HeaderListAdapter<ForumViewData, ForumBaseViewHolder>(
    diffCallback = diffItemCallback,
    headerSize = if (style.isShowAnnounce) 2 else 1
) {
    // Each entry pairs the integer returned from getItemViewType with the layout inflated in
    // onCreateViewHolder. Announcement entries reuse the post layouts, and both title entries
    // share one layout. Their distinct type codes are what keep their holders in separate
    // RecyclerView recycling pools.
    private enum class ViewHolderType {
        PROMOTION {
            override val type: Int
                get() = 1
            override val holderResource: Int
                get() = R.layout.community_layout_forum_page_header_container
        },
        POST_TEXT {
            override val type: Int
                get() = 2
            override val holderResource: Int
                get() = R.layout.community_layout_forum_post_text
        },
        POST_IMAGES {
            override val type: Int
                get() = 3
            override val holderResource: Int
                get() = R.layout.community_layout_forum_post_images
        },
        POST_VIDEO {
            override val type: Int
                get() = 4
            override val holderResource: Int
                get() = R.layout.community_layout_forum_post_video
        },
        ANNOUNCE_TEXT {
            override val type: Int
                get() = 5
            override val holderResource: Int
                get() = R.layout.community_layout_forum_post_text
        },
        ANNOUNCE_IMAGES {
            override val type: Int
                get() = 6
            override val holderResource: Int
                get() = R.layout.community_layout_forum_post_images
        },
        ANNOUNCE_VIDEO {
            override val type: Int
                get() = 7
            override val holderResource: Int
                get() = R.layout.community_layout_forum_post_video
        },
        BLOCK_TITLE {
            override val type: Int
                get() = 8
            override val holderResource: Int
                get() = R.layout.community_layout_forum_block_title
        },
        ANNOUNCE_BLOCK_TITLE {
            override val type: Int
                get() = 9
            override val holderResource: Int
                get() = R.layout.community_layout_forum_block_title
        };

        abstract val type: Int

        abstract val holderResource: Int

        companion object {
            /**
             * Reverses the mapping for onCreateViewHolder. An unknown code falls back to POST_TEXT
             * rather than throwing, so getType(42) yields POST_TEXT.
             */
            fun getType(type: Int): ViewHolderType {
                return values().find { it.type == type } ?: POST_TEXT
            }
        }
    }

    // One formatter instance is shared by every post, announcement and promotion holder this
    // adapter creates.
    private val timeFormat: IFormatTime = TimeFormat()
    // Starts empty so the promotion row has something to bind before the first updatePage. It is
    // replaced only through setPageHeader.
    private var pageHeader: ForumPageHeader = ForumPageHeader(emptyList(), null, null)
    // A single instance outlives every updatePage call. updatePage mutates its flags, and the
    // announcement block-title holder binds to it directly, since that row is a header and not a
    // list item.
    private val announcementTitle by lazy {
        BlockTitle("社團公告")
    }

    // Created once and handed to every post and announcement holder, so all of them draw from the
    // same pool.
    private val recycledViewPool by lazy {
        RecyclerView.RecycledViewPool()
    }
    private var announcementCount = 1

    /**
     * 透過 [ForumPost] 的資料來決定 [ViewHolderType]
     */
    private fun resolveViewType(position: Int): Int {
        // The position is passed as-is to getItem. Types are decided by item class and the
        // isAnnouncement flag, not by where the item sits. For example, a ForumPost with
        // isAnnouncement true and message type Images gives ANNOUNCE_IMAGES (6), while the same
        // post with isAnnouncement false gives POST_IMAGES (3).
        val data = getItem(position)
        val holderType = if (data is ForumPost && !data.isAnnouncement) {
            // This when is used as a value with no else, so it must cover every PostMessage.Type.
            // A new message type needs a branch here and in the announcement branch below.
            when (data.message.type) {
                PostMessage.Type.Text ->
                    ViewHolderType.POST_TEXT.type
                PostMessage.Type.Images ->
                    ViewHolderType.POST_IMAGES.type
                PostMessage.Type.Video ->
                    ViewHolderType.POST_VIDEO.type
            }
        } else {
            if (data !is ForumPost) {
                // 若該項目已不是貼文(Block Title)時不在用 position 判斷
                ViewHolderType.BLOCK_TITLE.type
            } else {
                when (data.message.type) {
                    PostMessage.Type.Text ->
                        ViewHolderType.ANNOUNCE_TEXT.type
                    PostMessage.Type.Images ->
                        ViewHolderType.ANNOUNCE_IMAGES.type
                    PostMessage.Type.Video ->
                        ViewHolderType.ANNOUNCE_VIDEO.type
                }
            }
        }
        return holderType
    }

    // Equal headers return early, so repeated updatePage calls with an unchanged header rebind
    // nothing. Otherwise headerOffset rows starting at 0 are rebound, which covers the promotion
    // row and, when present, the announcement title row.
    private fun setPageHeader(newPageHeader: ForumPageHeader) {
        if (pageHeader == newPageHeader) return
        pageHeader = newPageHeader
        notifyItemRangeChanged(0, headerOffset)
    }

    // Order matters here. The page header and title flags are updated, and any header-count change
    // is notified, before submitList. Holders rebound by those notifications already see the new
    // announcementTitle state.
    fun updatePage(communityForumPageWithAnnouncement: CommunityForumPageWithAnnouncement) {
        val communityForumPage = communityForumPageWithAnnouncement.communityForumPage
        val announcementForumList = communityForumPageWithAnnouncement.announcementForumList
        announcementCount = announcementForumList.size
        // Runs before any header-count change below, so its notifyItemRangeChanged uses the
        // previous headerOffset.
        setPageHeader(newPageHeader = communityForumPage.header)
        val shouldShowAnnouncement = communityForumPageWithAnnouncement.isShowAnnouncement
        // showAnnouncement is set on every call. The title row is only rebound, though, if the
        // page header differs or the header count changes.
        announcementTitle.showAnnouncement = shouldShowAnnouncement
        // 需先將是否可以顯示 title 存起來，公告列表會影響這個變數
        val preIsShowTitle = announcementTitle.isShowTitle
        // The title row counts as shown whenever the announcement list is non-empty, regardless of
        // shouldShowAnnouncement.
        announcementTitle.isShowTitle = announcementForumList.isNotEmpty()

        // The header count is recalculated only when that flag flips. For example, going from 3
        // announcements to 0 turns isShowTitle from true to false, so the offset drops to 1. Going
        // back to 2 announcements with style.isShowAnnounce true restores 2. With
        // style.isShowAnnounce false the offset is always set to 1.
        if (preIsShowTitle != announcementTitle.isShowTitle) {
            if (announcementTitle.isShowTitle && style.isShowAnnounce) {
                super.updateOffSet(super.getDiffCallback(), 2)
            } else {
                super.updateOffSet(super.getDiffCallback(), 1)
            }
            // header 數量改變，重繪所有 item
            notifyDataSetChanged()
        }

        // Take style.isShowAnnounce and shouldShowAnnouncement both true, with 2 announcements and
        // 5 posts. The list then holds the 2 announcements, one section BlockTitle and the 5
        // posts, 8 items in all, placed after the header rows. With style.isShowAnnounce false it
        // holds only the 5 posts.
        val list = mutableListOf<ForumViewData>()
        // 公告
        if (shouldShowAnnouncement && style.isShowAnnounce) {
            list.addAll(announcementForumList)
        }

        // The section title is added even when shouldShowAnnouncement hides the announcements, as
        // long as the style allows announcements.
        if (style.isShowAnnounce) {
            list.add(BlockTitle(titleName = "社團貼文"))
        }
        // 貼文
        list.addAll(communityForumPage.posts)
        // Hands the list to HeaderListAdapter, which diffs it with the callback given to the
        // constructor.
        submitList(list)
    }

    override fun getItem(index: Int): ForumViewData {
        return super.getItem(index)
    }

    // Position 0 is always the promotion row. Position 1 is the announcement title only when two
    // header rows are in use. With one header row, position 1, like every later position, is typed
    // from its list item.
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> ViewHolderType.PROMOTION.type
            1 -> {
                if (headerOffset == 2) {
                    ViewHolderType.ANNOUNCE_BLOCK_TITLE.type
                } else {
                    resolveViewType(position = position)
                }
            }
            else -> resolveViewType(position = position)
        }
    }

    override fun isIndexAvailable(index: Int): Boolean {
        return super.isIndexAvailable(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForumBaseViewHolder {
        // Resolve view type, that represent this item
        val itemType = ViewHolderType.getType(type = viewType)
        val view = LayoutInflater.from(parent.context)
            .inflate(itemType.holderResource, parent, false)
        // Announcement holders receive the same post-card dependencies as post holders plus
        // announceView. Block-title holders need only their style.
        return when (itemType) {
            ViewHolderType.POST_TEXT -> {
                ForumPostTextViewHolder(
                    view = view,
                    style = style.postCardStyle,
                    showUserRanking = style.showUserRanking,
                    recycledViewPool = recycledViewPool,
                    requestManager = requestManager,
                    contentWidth = contentWidth,
                    forumPostListener = postView,
                    timeFormat = timeFormat
                )
            }
            ViewHolderType.POST_IMAGES -> {
                ForumPostImagesViewHolder(
                    view = view,
                    style = style.postCardStyle,
                    showUserRanking = style.showUserRanking,
                    recycledViewPool = recycledViewPool,
                    requestManager = requestManager,
                    contentWidth = contentWidth,
                    forumPostListener = postView,
                    timeFormat = timeFormat
                )
            }
            ViewHolderType.POST_VIDEO -> {
                ForumPostVideoViewHolder(
                    view = view,
                    style = style.postCardStyle,
                    showUserRanking = style.showUserRanking,
                    recycledViewPool = recycledViewPool,
                    requestManager = requestManager,
                    contentWidth = contentWidth,
                    forumPostListener = postView,
                    timeFormat = timeFormat
                )
            }
            ViewHolderType.ANNOUNCE_TEXT -> {
                ForumTextAnnouncementViewHolder(
                    binding = CommunityLayoutForumPostTextBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    style = style.postCardStyle,
                    showUserRanking = style.showUserRanking,
                    recycledViewPool = recycledViewPool,
                    requestManager = requestManager,
                    contentWidth = contentWidth,
                    forumPostListener = postView,
                    timeFormat = timeFormat,
                    forumAnnounceListener = announceView
                )
            }
            ViewHolderType.ANNOUNCE_IMAGES -> {
                ForumImageAnnouncementViewHolder(
                    binding = CommunityLayoutForumPostImagesBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    style = style.postCardStyle,
                    showUserRanking = style.showUserRanking,
                    recycledViewPool = recycledViewPool,
                    requestManager = requestManager,
                    contentWidth = contentWidth,
                    forumPostListener = postView,
                    timeFormat = timeFormat,
                    forumAnnounceListener = announceView
                )
            }
            ViewHolderType.ANNOUNCE_VIDEO -> {
                ForumVideoAnnouncementViewHolder(
                    binding = CommunityLayoutForumPostVideoBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    style = style.postCardStyle,
                    showUserRanking = style.showUserRanking,
                    recycledViewPool = recycledViewPool,
                    requestManager = requestManager,
                    contentWidth = contentWidth,
                    forumPostListener = postView,
                    timeFormat = timeFormat,
                    forumAnnounceListener = announceView
                )
            }
            // Used for the section title that updatePage places inside the list, bound later to
            // that list item.
            ViewHolderType.BLOCK_TITLE -> {
                ForumTitleBlockViewHolder(
                    binding = CommunityLayoutForumBlockTitleBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    style = style.forumBlockTitleStyle
                )
            }
            // Used only for header position 1, and bound later to announcementTitle rather than a
            // list item.
            ViewHolderType.ANNOUNCE_BLOCK_TITLE -> {
                ForumAnnouncementBlockViewHolder(
                    binding = CommunityLayoutForumBlockTitleBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    style = style.forumBlockTitleStyle,
                    forumAnnounceListener = announceView
                )
            }
            // Promotion area
            else -> {
                // Reached for PROMOTION, the only type without a branch of its own.
                PromotionContainerViewHolder(
                    binding = CommunityLayoutForumPageHeaderContainerBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    communityForumPageStyle = style.promotionStyle,
                    timeFormat = timeFormat,
                    glideRequestManager = requestManager,
                    promotionView = promotionView,
                    forumPageSelect = forumPageSelect
                )
            }
        }
    }

    // List rows are bound with getItem(position). The casts to ForumPost rely on resolveViewType
    // choosing a post or announcement type only for ForumPost items. The promotion and
    // announcement-title rows bind to adapter fields instead of list items, so changing them needs
    // an explicit notify rather than submitList.
    override fun onBindViewHolder(holder: ForumBaseViewHolder, position: Int) {
        when (holder) {
            is ForumPostTextViewHolder -> holder.onBind(data = getItem(position) as ForumPost)
            is ForumPostImagesViewHolder -> holder.onBind(data = getItem(position) as ForumPost)
            is ForumPostVideoViewHolder -> holder.onBind(data = getItem(position) as ForumPost)
            is PromotionContainerViewHolder -> holder.onBind(data = pageHeader)
            is ForumTextAnnouncementViewHolder -> holder.onBind(data = getItem(position) as ForumPost)
            is ForumImageAnnouncementViewHolder -> holder.onBind(data = getItem(position) as ForumPost)
            is ForumVideoAnnouncementViewHolder -> holder.onBind(data = getItem(position) as ForumPost)
            is ForumTitleBlockViewHolder -> holder.onBind(data = getItem(position))
            is ForumAnnouncementBlockViewHolder -> holder.onBind(data = announcementTitle)
        }
    }
}
