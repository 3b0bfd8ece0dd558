/*
 * Binds one Article to a discussion row and serves two layouts: setData fills the full row, with
 * its stock tag, like and reply counters, and setReplyData fills a lighter nested-reply row that
 * uses tv_likeCount. Every call looks its views up by id again and sets each visibility both ways,
 * so a recycled row never keeps the previous article's state. Avatars and content images are
 * loaded through Glide with placeholders.
 */
package com.privovio.elsafen.view.stock_detail.discuss

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.privovio.elsafen.R
import com.privovio.elsafen.model.Article
import com.privovio.elsafen.utility.dateSecondsToTimeOffsetString
import com.privovio.elsafen.utility.getResColor
import com.privovio.elsafen.view.custom.StockChartLabel
import de.hdodenhof.circleimageview.CircleImageView

class ReplyFBViewHolder(val view: View) : DiscussAdapter.BaseArticleViewHolder(view) {

    @SuppressLint("SetTextI18n")
    fun setData(data: Article) {
        Glide.with(view).load(data.avatar).centerCrop().placeholder(R.drawable.profile)
            .into(view.findViewById<CircleImageView>(R.id.iv_profile))
        // A missing stock, or one without a key or name, hides the tag; the rest is bound either way.
        val stockId = data.stockInfo?.key
        val stockName = data.stockInfo?.name
        if (stockId == null || stockName == null) {
            view.findViewById<StockChartLabel>(R.id.scl_stock_tag).visibility = View.GONE
        } else {
            view.findViewById<StockChartLabel>(R.id.scl_stock_tag).visibility = View.VISIBLE
            view.findViewById<StockChartLabel>(R.id.scl_stock_tag).setStock(stockId, stockName)
        }
        view.findViewById<TextView>(R.id.tv_name).text = data.poster
        view.findViewById<TextView>(R.id.tv_created_date).text =
            data.createdTimeSeconds.dateSecondsToTimeOffsetString(view.context)
        view.findViewById<TextView>(R.id.tv_content).text = data.content

        // A liked article gets the primary colour, the filled icon and a disabled like button, so
        // it cannot be liked again from this row.
        view.findViewById<TextView>(R.id.tv_like_count).text = data.likeCount.toString()
        view.findViewById<TextView>(R.id.tv_like_count).setTextColor(
            getResColor(if (data.isLiked) R.color.colorPrimaryDark else R.color.grey_4a)
        )
        view.findViewById<ImageView>(R.id.iv_like).setImageResource(if (data.isLiked) R.drawable.icon_zanshape_clicked else R.drawable.icon_zanshape)
        view.findViewById<ImageView>(R.id.iv_like).isEnabled = !data.isLiked
        // INVISIBLE keeps the counter's space, so the icon does not shift. For example, likeCount
        // 0 hides the counter and likeCount 3 shows "3".
        if (data.likeCount <= 0) {
            view.findViewById<TextView>(R.id.tv_like_count).visibility = View.INVISIBLE
        } else {
            view.findViewById<TextView>(R.id.tv_like_count).visibility = View.VISIBLE
        }

        // The view is set to VISIBLE again before loading because a recycled row may still be GONE
        // from an article without an image.
        if (data.contentImage.isEmpty()) {
            view.findViewById<ImageView>(R.id.iv_content_image).visibility = View.GONE
        } else {
            view.findViewById<ImageView>(R.id.iv_content_image).visibility = View.VISIBLE
            Glide.with(view).load(data.contentImage).fitCenter()
                .placeholder(R.drawable.icon_picture)
                .into(view.findViewById<ImageView>(R.id.iv_content_image))
        }
        // Unlike the like counter, the reply count stays visible at zero. A count of 0 shows a
        // grey "0" with the outline icon, and a count of 2 shows "2" in the primary colour with
        // the solid icon.
        view.findViewById<TextView>(R.id.tv_reply_count)
            .setTextColor(
                getResColor(
                    if (data.replyCount > 0) {
                        R.color.colorPrimaryDark
                    } else {
                        R.color.grey_4a
                    }
                )
            )
        view.findViewById<TextView>(R.id.tv_reply_count).text = data.replyCount.toString()
        view.findViewById<ImageView>(R.id.iv_reply).setImageResource(if (data.replyCount > 0) R.drawable.icon_replyshape_solid else R.drawable.icon_replyshape)

    }

    /**
     * The nested-reply layout has no stock tag or reply counter, and its like button is never
     * disabled here.
     */
    @SuppressLint("SetTextI18n")
    fun setReplyData(data: Article) {
        Glide.with(view).load(data.avatar).centerCrop().placeholder(R.drawable.profile)
            .into(view.findViewById<CircleImageView>(R.id.iv_profile))
        view.findViewById<TextView>(R.id.tv_name).text = data.poster
        view.findViewById<TextView>(R.id.tv_created_date).text =
            data.createdTimeSeconds.dateSecondsToTimeOffsetString(view.context)
        view.findViewById<TextView>(R.id.tv_content).text = data.content
        if (data.contentImage.isEmpty()) {
            view.findViewById<ImageView>(R.id.iv_content_image).visibility = View.GONE
        } else {
            view.findViewById<ImageView>(R.id.iv_content_image).visibility = View.VISIBLE
            // This load has no fitCenter, unlike the one in setData.
            Glide.with(view).load(data.contentImage).placeholder(R.drawable.icon_picture)
                .into(view.findViewById<ImageView>(R.id.iv_content_image))
        }

        view.findViewById<ImageView>(R.id.iv_like)
            .setImageResource(if (data.isLiked) R.drawable.icon_zanshape_clicked else R.drawable.icon_zanshape)
        view.findViewById<TextView>(R.id.tv_likeCount).setTextColor(
            getResColor(if (data.isLiked) R.color.colorPrimaryDark else R.color.grey_4a)
        )
        // A count of zero or less is blanked with empty text rather than by changing visibility.
        if (data.likeCount <= 0) { // 先隱藏
            view.findViewById<TextView>(R.id.tv_likeCount).text = ""
        } else {
            view.findViewById<TextView>(R.id.tv_likeCount).text = data.likeCount.toString()
        }
    }
}
