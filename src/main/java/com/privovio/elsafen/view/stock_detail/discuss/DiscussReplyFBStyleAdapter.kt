/*
 * Backs a RecyclerView that shows one discussion article followed by its replies. Position 0
 * always holds mainArticle and every later position maps to articles[position - 1], so the item
 * count is the reply count plus one. Each bind fills the holder, then replaces its click handlers
 * and the clickable spans in the content text. Those handlers send every action to the shared
 * listener, which may be null, so taps do nothing until it is assigned.
 */
package com.privovio.elsafen.view.stock_detail.discuss

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privovio.elsafen.R
import com.privovio.elsafen.model.Article
import com.privovio.elsafen.service.StockListManager
import com.privovio.elsafen.utility.ClickedSpanHelper
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.observing

class DiscussReplyFBStyleAdapter(article: Article, replies: ArrayList<Article>) :
    RecyclerView.Adapter<ReplyFBViewHolder>() {

    /**
     * The block given to observing passes a non-null payload, so only row 0 is rebound and the
     * rest of the list is left alone.
     */
    var mainArticle: Article by observing(article) {
        notifyItemChanged(0, "anything")
    }

    /**
     * Replacing the reply list refreshes every row, because any count or order may have changed.
     */
    var articles: ArrayList<Article> by observing(replies) {
        notifyDataSetChanged()
    }

    var listener: ReplyViewHolder.OnClickListener? = null

    override fun getItemCount(): Int {
        // The extra row is for mainArticle, so an empty reply list still shows one row.
        return articles.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Row types are enum ordinals, and onCreateViewHolder compares against the same ordinals
        // to choose the layout.
        return if (position == 0) ViewType.ARTICLE.ordinal else ViewType.REPLY.ordinal
    }

    override fun onBindViewHolder(
        holder: ReplyFBViewHolder,
        position: Int
    ) {
        // Holders are recycled, so every listener is set again on each bind to stop clicks
        // reaching an earlier row's article.
        if (position == 0) {
            holder.setData(mainArticle)
            with(holder) {
                view.findViewById<LinearLayout>(R.id.ll_like).setOnClickListener {
                    // These lambdas read the mainArticle property when clicked, so they report the
                    // current article even if it is replaced after binding. The false flag marks
                    // the main article, and replies pass true.
                    listener?.likeButtonClick(mainArticle, false)
                }
                view.findViewById<ImageView>(R.id.iv_content_image)
                    .setOnClickListener {
                        listener?.imageClick(mainArticle.contentImage)
                    }
                view.findViewById<CircleImageView>(R.id.iv_profile).setOnClickListener {
                    listener?.authorImageClick(mainArticle)
                }
                // The main article exposes its item actions through the more icon rather than a
                // long press.
                view.findViewById<ImageView>(R.id.iv_more).setOnClickListener {
                    listener?.itemLongClick(mainArticle)
                }

                // The commKey list is read again on every bind, so spans follow the manager's
                // current keys.
                val allCommkeys = StockListManager.getInstance().allCommkeys

                ClickedSpanHelper(
                    view.findViewById<TextView>(R.id.tv_content),
                    mainArticle.content
                )
                    .setCommKeysClickListener(allCommkeys) {
                        listener?.commKeyClickedSubject?.onNext(it)
                    }
                    .setOnUrlClickListener {
                        listener?.urlClickedSubject?.onNext(
                            it.replace("note-detail", "onlynotecontent")
                        )
                    }
                    .build()
            }

        } else {
            // d is captured at bind time, so reply clicks report the article the row was bound
            // with.
            val d = articles[position - 1]
            holder.setReplyData(d)
            with(holder) {
                view.findViewById<ImageView>(R.id.iv_content_image)
                    .setOnClickListener {
                        listener?.imageClick(d.contentImage)
                    }
                view.findViewById<CircleImageView>(R.id.iv_profile).setOnClickListener {
                    listener?.authorImageClick(d)
                }
                view.findViewById<LinearLayout>(R.id.ll_reply_like).setOnClickListener {
                    listener?.likeButtonClick(d, true)
                }
                // Returning true consumes the long press, so it is not also handled as a normal
                // click.
                view.findViewById<LinearLayout>(R.id.ll_content).setOnLongClickListener {
                    listener?.itemLongClick(d)
                    true
                }

                val allCommkeys = StockListManager.getInstance().allCommkeys

                ClickedSpanHelper(
                    view.findViewById<TextView>(R.id.tv_content),
                    d.content
                )
                    .setCommKeysClickListener(allCommkeys) {
                        listener?.commKeyClickedSubject?.onNext(it)
                    }
                    .setOnUrlClickListener {
                        listener?.urlClickedSubject?.onNext(
                            it.replace("note-detail", "onlynotecontent")
                        )
                    }
                    .setLongClickListener {
                        listener?.itemLongClick(d)
                    }
                    .build()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ReplyFBViewHolder {

        // Both layouts are inflated without attaching to the parent, because RecyclerView adds the
        // view itself, and both use the same holder type.
        val view = if (viewType == ViewType.ARTICLE.ordinal) {
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.listitem_stock_discuss_fb, parent, false)
        } else {
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.listitem_stock_reply_discuss_fb, parent, false)
        }
        return ReplyFBViewHolder(view)
    }

    private enum class ViewType {
        ARTICLE,
        REPLY
    }
}
