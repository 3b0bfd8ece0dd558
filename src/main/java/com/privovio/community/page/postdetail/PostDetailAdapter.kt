/*
 * Renders a post-detail screen as one RecyclerView list: the original post sits in a fixed header
 * row, followed by a diffed list of replies. getItemViewType decides header or reply by comparing
 * the position with the header offset, then picks text, images or video from the message type.
 * onCreateViewHolder turns that int back into a ReplyViewHolderType and builds the matching
 * holder. onBindViewHolder feeds header holders from headerData and reply holders from the list.
 * Every holder gets the same style, ranking, image loader, TimeFormat and weak view references,
 * and updateHeader is the only way to swap the header post.
 */
package com.privovio.community.page.postdetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.privovio.community.model.HeaderListAdapter
import com.privovio.community.model.forum.IForumPostView
import com.privovio.community.model.postdetail.IReplyView
import com.privovio.community.page.forum.postviewholder.ForumBaseViewHolder
import com.privovio.community.page.forum.postviewholder.ForumPostImagesViewHolder
import com.privovio.community.page.forum.postviewholder.ForumPostTextViewHolder
import com.privovio.community.page.forum.postviewholder.ForumPostVideoViewHolder
import com.privovio.community.page.postdetail.replyholder.ReplyBaseViewHolder
import com.privovio.community.page.postdetail.replyholder.ReplyImagesViewHolder
import com.privovio.community.page.postdetail.replyholder.ReplyTextViewHolder
import com.privovio.community.page.postdetail.replyholder.ReplyVideoViewHolder
import com.privovio.community.style.forum.detail.ForumPostDetailStyle
import com.privovio.community.style.ranking.ShowUserRanking
import com.privovio.community.utils.TimeFormat
import com.privovio.community.variable.forum.post.ForumPost
import com.privovio.community.variable.forum.post.message.PostMessage
import com.privovio.community.variable.postdetail.Reply
import com.privovio.integration.R
import com.privovio.integration.databinding.CommunityLayoutReplyImagesBinding
import com.privovio.integration.databinding.CommunityLayoutReplyTextBinding
import com.privovio.integration.databinding.CommunityLayoutReplyVideoBinding
import java.lang.ref.WeakReference

class PostDetailAdapter(
    diffItemCallback: DiffUtil.ItemCallback<Reply> = object : DiffUtil.ItemCallback<Reply>() {
        /**
         * Two replies count as the same row when their ids match, so DiffUtil moves or updates
         * that row instead of removing and re-inserting it.
         */
        override fun areItemsTheSame(oldItem: Reply, newItem: Reply): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Content equality relies on Reply's own equals; when it returns false the row is rebound.
         */
        override fun areContentsTheSame(oldItem: Reply, newItem: Reply): Boolean {
            return oldItem == newItem
        }

        /**
         * A non-null payload lets the default item animator rebind the existing holder in place
         * instead of cross-fading two holders; updateHeader sends the same payload 0 for the
         * header row.
         */
        override fun getChangePayload(oldItem: Reply, newItem: Reply): Any? {
            return 0
        }
    },
    headerData: ForumPost,
    private val style: ForumPostDetailStyle,
    private val showUserRanking: ShowUserRanking,
    private val requestManager: RequestManager,
    private val forumPostViewReference: WeakReference<IForumPostView>,
    private val replyViewReference: WeakReference<IReplyView>,
    private val contentWidth: Int,
) : HeaderListAdapter<Reply, ForumBaseViewHolder>(
    diffItemCallback = diffItemCallback,
    headerOffset = 1 //因為要多一個 item 讓 header 顯示
) {
    /**
     * 發文 header 使用的 recycler view pool
     */
    private val recycledViewPool: RecyclerView.RecycledViewPool by lazy {
        // Created on first use and then kept, so all three header holder types built by this
        // adapter share one pool.
        RecyclerView.RecycledViewPool()
    }

    // One instance is shared by every header and reply holder this adapter creates.
    private val timeFormat by lazy { TimeFormat() }

    // The header post is kept outside the diffed reply list; callers can read it, but only
    // updateHeader can replace it.
    var headerData: ForumPost = headerData
        private set

    // Maps each row kind to its layout and to the int used as the RecyclerView view type: header
    // kinds use 1 to 3 and reply kinds 4 to 6, and each value must stay unique for getType to
    // round-trip.
    enum class ReplyViewHolderType {
        // 發文 start
        HEADER_TEXT {
            override val holderLayoutRes: Int
                get() = R.layout.community_layout_forum_post_text
            override val value: Int
                get() = 1
        },
        HEADER_IMAGES {
            override val holderLayoutRes: Int
                get() = R.layout.community_layout_forum_post_images
            override val value: Int
                get() = 2
        },
        HEADER_VIDEO {
            override val holderLayoutRes: Int
                get() = R.layout.community_layout_forum_post_video
            override val value: Int
                get() = 3
        },
        // 發文 end
        // 回覆 start
        REPLY_TEXT {
            override val holderLayoutRes: Int
                get() = R.layout.community_layout_reply_text
            override val value: Int
                get() = 4
        },
        REPLY_IMAGES {
            override val holderLayoutRes: Int
                get() = R.layout.community_layout_reply_images
            override val value: Int
                get() = 5
        },
        REPLY_VIDEO {
            override val holderLayoutRes: Int
                get() = R.layout.community_layout_reply_video
            override val value: Int
                get() = 6
        };

        abstract val holderLayoutRes: Int

        abstract val value: Int

        companion object {
            /**
             * Scans all entries for a matching value, for example 5 gives REPLY_IMAGES; an unknown
             * value such as 0 or 9 falls back to REPLY_TEXT, so onCreateViewHolder always gets a
             * usable layout.
             */
            fun getType(value: Int): ReplyViewHolderType {
                for (type in values()) {
                    if (type.value == value)
                        return type
                }

                return REPLY_TEXT
            }
        }
    }

    // With a header offset of 1, only position 0 reads headerData; for example a video post there
    // yields 3, and an image reply at position 2 yields 5. Any message type other than Images or
    // Video is shown as text.
    override fun getItemViewType(position: Int): Int {
        return if (position < getHeaderOffset()) {
            when (headerData.message.type) {
                PostMessage.Type.Images -> {
                    ReplyViewHolderType.HEADER_IMAGES.value
                }
                PostMessage.Type.Video -> {
                    ReplyViewHolderType.HEADER_VIDEO.value
                }
                else -> {
                    ReplyViewHolderType.HEADER_TEXT.value
                }
            }
        } else {
            when (getItem(position).message.type) {
                PostMessage.Type.Images -> {
                    ReplyViewHolderType.REPLY_IMAGES.value
                }
                PostMessage.Type.Video -> {
                    ReplyViewHolderType.REPLY_VIDEO.value
                }
                else -> {
                    ReplyViewHolderType.REPLY_TEXT.value
                }
            }
        }
    }

    // Stores the new post and notifies only position 0 with payload 0, so the header row is
    // rebound while the reply list and its diff state are left alone.
    fun updateHeader(data: ForumPost) {
        headerData = data
        notifyItemChanged(0, 0)
    }

    // Dispatch depends on the holder's class, not the position: reply holders read the list item
    // at this position, and the three header holders read headerData, so header rows never call
    // getItem. A holder matching none of these branches is left unbound.
    override fun onBindViewHolder(holder: ForumBaseViewHolder, position: Int) {
        when (holder) {
            is ReplyBaseViewHolder -> {
                holder.onBind(getItem(position))
            }
            is ForumPostTextViewHolder -> {
                holder.onBind(headerData)
            }
            is ForumPostImagesViewHolder -> {
                holder.onBind(headerData)
            }
            is ForumPostVideoViewHolder -> {
                holder.onBind(headerData)
            }
        }
    }

    // The view type from getItemViewType is turned back into an enum, so every branch below gets a
    // layout resource, including the REPLY_TEXT fallback.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForumBaseViewHolder {
        val type = ReplyViewHolderType.getType(viewType)
        val layoutInflater = LayoutInflater.from(parent.context)

        // attachToParent is false because RecyclerView attaches the row itself; the header holders
        // below are built from this view.
        val itemView = layoutInflater.inflate(type.holderLayoutRes, parent, false)

        return when (type) {
            // All three header holders take the same arguments, including the shared pool and
            // canHideButton = true; they differ only in the holder class and in the layout chosen
            // from the enum.
            ReplyViewHolderType.HEADER_TEXT -> {
                ForumPostTextViewHolder(
                    view = itemView,
                    postCardStyle = style.postCardStyle,
                    showUserRanking = showUserRanking,
                    recycledViewPool = recycledViewPool,
                    requestManager = requestManager,
                    contentWidth = contentWidth,
                    forumPostViewReference = forumPostViewReference,
                    timeFormat = timeFormat,
                    canHideButton = true,
                )
            }
            ReplyViewHolderType.HEADER_IMAGES -> {
                ForumPostImagesViewHolder(
                    view = itemView,
                    postCardStyle = style.postCardStyle,
                    showUserRanking = showUserRanking,
                    recycledViewPool = recycledViewPool,
                    requestManager = requestManager,
                    contentWidth = contentWidth,
                    forumPostViewReference = forumPostViewReference,
                    timeFormat = timeFormat,
                    canHideButton = true,
                )
            }
            ReplyViewHolderType.HEADER_VIDEO -> {
                ForumPostVideoViewHolder(
                    view = itemView,
                    postCardStyle = style.postCardStyle,
                    showUserRanking = showUserRanking,
                    recycledViewPool = recycledViewPool,
                    requestManager = requestManager,
                    contentWidth = contentWidth,
                    forumPostViewReference = forumPostViewReference,
                    timeFormat = timeFormat,
                    canHideButton = true,
                )
            }
            // Reply holders are built from their generated view binding, inflated against the
            // parent without attaching it, and they receive the reply card style rather than the
            // post card style.
            ReplyViewHolderType.REPLY_TEXT -> {
                val binding = CommunityLayoutReplyTextBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )

                ReplyTextViewHolder(
                    binding = binding,
                    replyCardStyle = style.replyCardStyle,
                    showUserRanking = showUserRanking,
                    requestManager = requestManager,
                    timeFormat = timeFormat,
                    replyViewReference = replyViewReference,
                )
            }
            // Image replies are the only reply holders that also receive forumPostViewReference,
            // alongside replyViewReference.
            ReplyViewHolderType.REPLY_IMAGES -> {
                val binding = CommunityLayoutReplyImagesBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )

                ReplyImagesViewHolder(
                    binding = binding,
                    replyCardStyle = style.replyCardStyle,
                    showUserRanking = showUserRanking,
                    requestManager = requestManager,
                    timeFormat = timeFormat,
                    replyViewReference = replyViewReference,
                    forumPostViewReference = forumPostViewReference,
                )
            }
            ReplyViewHolderType.REPLY_VIDEO -> {
                val binding = CommunityLayoutReplyVideoBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )

                ReplyVideoViewHolder(
                    binding = binding,
                    replyCardStyle = style.replyCardStyle,
                    showUserRanking = showUserRanking,
                    requestManager = requestManager,
                    timeFormat = timeFormat,
                    replyViewReference = replyViewReference,
                )
            }
        }
    }

    companion object
}
