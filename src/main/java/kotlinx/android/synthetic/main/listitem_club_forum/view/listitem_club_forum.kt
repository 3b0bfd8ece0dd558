/*
 * The view accessors of layout listitem_club_forum, written by hand in place of the retired
 * kotlinx.android.synthetic plugin: each looks its view up by id.
 */
@file:JvmName("ListitemClubForumViewSynthetic")

package kotlinx.android.synthetic.main.listitem_club_forum.view

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privovio.elsafen.view.custom.StockChartLabel
import com.privovio.elsafen.R

/**
 * Each accessor searches the receiver and its descendants at every read, so these can be called on
 * any inflated root of this layout. Nothing is cached, so reading one repeatedly in a bind path
 * repeats the search each time.
 */
val View.container: ViewGroup get() = findViewById(R.id.container)
val View.iv_author_image: ImageView get() = findViewById(R.id.iv_author_image)
val View.iv_more: ImageView get() = findViewById(R.id.iv_more)
val View.tv_author_name: TextView get() = findViewById(R.id.tv_author_name)
val View.tv_managerTag: TextView get() = findViewById(R.id.tv_managerTag)
val View.tv_time: TextView get() = findViewById(R.id.tv_time)
val View.ll_stock_labels: LinearLayout get() = findViewById(R.id.ll_stock_labels)
/**
 * Both labels are typed to StockChartLabel, so those ids must be that custom view in the layout;
 * the cast is checked only when the property is read, not when the layout is inflated.
 */
val View.stock_label_1: StockChartLabel get() = findViewById(R.id.stock_label_1)
val View.stock_label_2: StockChartLabel get() = findViewById(R.id.stock_label_2)
val View.tv_content: TextView get() = findViewById(R.id.tv_content)
val View.tv_showMore: TextView get() = findViewById(R.id.tv_showMore)
val View.iv_content_image: ImageView get() = findViewById(R.id.iv_content_image)
val View.fl_like_area: FrameLayout get() = findViewById(R.id.fl_like_area)
val View.iv_like: ImageView get() = findViewById(R.id.iv_like)
val View.tv_like: TextView get() = findViewById(R.id.tv_like)
val View.fl_reply_area: FrameLayout get() = findViewById(R.id.fl_reply_area)
val View.iv_reply: ImageView get() = findViewById(R.id.iv_reply)
val View.tv_reply: TextView get() = findViewById(R.id.tv_reply)
/**
 * The comment views, from commentGroup down, are searched from the same receiver as the post's
 * views. findViewById returns the first match in traversal order, so an id that appears twice in
 * the layout resolves to the earlier view.
 */
val View.commentGroup: LinearLayout get() = findViewById(R.id.commentGroup)
val View.iv_comment_profile: ImageView get() = findViewById(R.id.iv_comment_profile)
val View.iv_comment_image: ImageView get() = findViewById(R.id.iv_comment_image)
val View.iv_user_profile: ImageView get() = findViewById(R.id.iv_user_profile)
val View.tv_comment_name: TextView get() = findViewById(R.id.tv_comment_name)
val View.tv_comment_content: TextView get() = findViewById(R.id.tv_comment_content)
val View.tv_comment_date: TextView get() = findViewById(R.id.tv_comment_date)
val View.input_edit_text: EditText get() = findViewById(R.id.input_edit_text)
val View.send_message_button: ImageView get() = findViewById(R.id.send_message_button)
