/*
 * Shows a club's articles in a RecyclerView, each row with its first comment and a reply box.
 * submit swaps the item list and diffs old against new by article id. onBindViewHolder passes the
 * model to ViewHolder.bind for display, then wires click handlers that forward article data to
 * listener. Stock keys tapped in article text go out through stockClickedEvent, and the send
 * button emits the row's model through sendMsgSubject. Text typed in a row's reply box is written
 * into that model's leaveMsg, so the draft comes back when the row is bound again.
 */
package com.privovio.elsafen.view.emily.stock_forum

import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privovio.elsafen.R
import com.privovio.elsafen.model.ChannelManager
import com.privovio.elsafen.service.StockListManager
import com.privovio.elsafen.service.UserService
import com.privovio.elsafen.utility.ClickedSpanHelper
import com.privovio.elsafen.utility.dateSecondsToTimeOffsetString
import com.privovio.elsafen.utility.getResColor
import com.privovio.elsafen.extension.isNotNullOrEmpty
import com.privovio.elsafen.view.vip.club.ClubModel
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.listitem_club_forum.view.*

/**
 * 社團的文章列表 (with留言)
 */
class ClubModelAdapter:RecyclerView.Adapter<ClubModelAdapter.ViewHolder>(){

    // The creator and manager tags and the comment block depend on this value, so setting it
    // redraws every row; comments stay hidden while it is null.
    var channelManager:ChannelManager? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var listener: StockForumAdapter.OnClickListener? = null

    // Kept private so outside code can only subscribe through stockClickedEvent; bind emits the
    // tapped stock key here.
    private val stockClickedSubject = PublishSubject.create<String>()

    val stockClickedEvent: PublishSubject<String>
        get() = stockClickedSubject

    // Fetched from StockListManager once, on first access, and then reused by every bind to
    // decide which words in article text are clickable stock keys.
    val checkCommKeys: List<String> by lazy { StockListManager.getInstance().allCommkeys }

    private var items = listOf<ClubModel>()

    // Emits the row's ClubModel, including its leaveMsg draft, when that row's send button is
    // pressed.
    val sendMsgSubject: PublishSubject<ClubModel> = PublishSubject.create()

    /**
     * 刷新列表資料
     */
    fun submit(newData: List<ClubModel>) {
        // The callback compares the current items against newData before items is replaced, so the
        // diff sees both lists.
        val callback = ClubModelAdapter.DiffCallback(items, newData)
        val diffResult = DiffUtil.calculateDiff(callback)
        items = newData
        this.notifyDataSetChanged()
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val rootView = LayoutInflater.from(parent.context)
                .inflate(R.layout.listitem_club_forum, parent, false)
        return ViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val clubModel = items[position]
        holder.bind(clubModel)
        holder.view.apply {
            val articleInfo = clubModel.articleInfo

            // Opens the first comment's image; a row without comments or without an image URL does
            // nothing on tap.
            iv_comment_image.setOnClickListener {
                listener?.imageClick(clubModel.comments?.getOrNull(0)?.imageUrl ?: return@setOnClickListener)
            }

            //點擊整個文章牆
            setOnClickListener {
                listener?.itemClick(articleInfo)
            }

            iv_more.setOnClickListener {
                listener?.moreClick(articleInfo)
            }

            iv_content_image.setOnClickListener {
                listener?.imageClick(articleInfo.contentImage)
            }

            iv_author_image.setOnClickListener {
                listener?.authorImageClick(articleInfo)
            }

            // The like handler fires only when the article is not yet liked, so tapping an
            // already-liked article sends nothing.
            fl_like_area.setOnClickListener {
                if (!articleInfo.isLiked) {
                    listener?.likeButtonClick(articleInfo)
                }
            }

            fl_reply_area.setOnClickListener {
                listener?.itemClick(articleInfo)
            }
        }
        // Sends the model at this row's position; its leaveMsg holds whatever the text watcher
        // last stored.
        holder.sendMsgBtn.setOnClickListener {
            sendMsgSubject.onNext(items[position])
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }


    // An inner class so bind can read the adapter's channelManager, listener, checkCommKeys and
    // stockClickedSubject.
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Set on every bind, so the shared text watcher always writes into the model now shown in
         * this row.
         */
        var currentModel:ClubModel? = null

        /**
         * One watcher per holder, moved to each new model through currentModel. It toggles the
         * send button and stores the typed text as the draft.
         */
        private val textWatcher = object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // An empty box disables the send button and shows the disabled icon; any text
                // enables it.
                if (s.isNullOrEmpty()){
                    itemView.send_message_button.setImageResource(R.drawable.ic_send_disable)
                    itemView.send_message_button.isEnabled = false
                }
                else{
                    itemView.send_message_button.setImageResource(R.drawable.ic_send_enable)
                    itemView.send_message_button.isEnabled = true
                }

                currentModel?.also {
                    it.leaveMsg = s.toString()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }

        val sendMsgBtn = itemView.send_message_button

        /**
         * Fills every view from data. A null data or null articleInfo leaves the article views as
         * they were, and null comments leave the comment block as it was.
         */
        fun bind(data: ClubModel?) {
            currentModel = data
            data?.articleInfo?.also { articleInfo->
                (articleInfo.stockTags?.take(2)?.getOrNull(0))?.let {
                    view.stock_label_1.setStock(it.commKey,it.commName)
                    view.stock_label_1.visibility = View.VISIBLE
                } ?: run {
                    view.stock_label_1.visibility = View.GONE
                }

                (articleInfo.stockTags?.take(2)?.getOrNull(1))?.let {
                    view.stock_label_2.setStock(it.commKey,it.commName)
                    view.stock_label_2.visibility = View.VISIBLE
                } ?: run {
                    view.stock_label_2.visibility = View.GONE
                }


                // The label row collapses only when both labels are gone. For example, one tag
                // shows label 1, hides label 2 and keeps the row visible.
                if (view.stock_label_1.visibility == View.GONE && view.stock_label_2.visibility == View.GONE){
                    view.ll_stock_labels.visibility = View.GONE
                }
                else{
                    view.ll_stock_labels.visibility = View.VISIBLE
                }

                //大頭貼
                Glide.with(view)
                    .load(articleInfo.authorImage)
                    .centerCrop()
                    .placeholder(R.drawable.profile)
                    .into(view.iv_author_image)

                //管理員標記
                view.tv_managerTag.visibility = View.GONE
                // The tag was reset to GONE just above, so a recycled row keeps no old tag. The
                // creator check wins over the manager list.
                val creator = channelManager?.creator
                if (creator != null && articleInfo.authorChannelId == creator.id){
                    view.tv_managerTag.setText(R.string.channel_creator)
                    view.tv_managerTag.visibility = View.VISIBLE
                } else {
                    channelManager?.manager?.firstOrNull { it.id == articleInfo.authorChannelId }
                        ?.let {
                        view.tv_managerTag.setText(R.string.channel_manager)
                        view.tv_managerTag.visibility = View.VISIBLE
                    }
                }

                view.tv_author_name.setText(articleInfo.authorName)

                view.tv_time.setText(articleInfo.createTime.dateSecondsToTimeOffsetString(view.context))

                // A zero count hides the number but keeps its space (INVISIBLE) and switches to
                // the outline reply icon.
                if (articleInfo.replyCount == 0) {
                    view.tv_reply.visibility = View.INVISIBLE
                    view.iv_reply.setImageResource(R.drawable.icon_replyshape)
                } else {
                    view.tv_reply.visibility = View.VISIBLE
                    view.tv_reply.setText(articleInfo.replyCount.toString())
                    view.iv_reply.setImageResource(R.drawable.icon_replyshape_solid)
                }

                if (articleInfo.likeCount == 0) {
                    view.tv_like.visibility = View.INVISIBLE
                } else {
                    view.tv_like.visibility = View.VISIBLE
                    view.tv_like.setText(articleInfo.likeCount.toString())
                }

                if (articleInfo.isLiked) {
                    view.iv_like.setImageResource(R.drawable.icon_zanshape_clicked)
                    view.tv_like.setTextColor(getResColor(R.color.colorPrimaryDark))
                } else {
                    view.iv_like.setImageResource(R.drawable.icon_zanshape)
                    view.tv_like.setTextColor(getResColor(R.color.grey_4a))
                }

                // An empty contentImage removes the image view completely instead of loading it.
                if (articleInfo.contentImage.isEmpty()) {
                    view.iv_content_image.visibility = View.GONE
                } else {
                    Glide.with(view)
                        .load(articleInfo.contentImage)
                        .fitCenter()
                        .placeholder(R.drawable.icon_picture)
                        .into(view.iv_content_image)
                    view.iv_content_image.visibility = View.VISIBLE
                }

                ClickedSpanHelper(view.tv_content, articleInfo.content)
                    .setCommKeysClickListener(checkCommKeys = checkCommKeys, onTextClick = {stockCommkey->
                        stockClickedSubject.onNext(stockCommkey)
                    })
                    .setOnUrlClickListener(onTextClick = { url->
                        listener?.urlClick(url.replace("note-detail","onlynotecontent"))
                    })
                    .build()
                // lineCount is zero before the TextView has been laid out. The listener re-checks
                // once after layout and then removes itself, so rebinds add none that stay; the
                // check below covers a view that is already measured.
                val viewTreeObserver = view.container.viewTreeObserver
                // An article with an image gets 5 lines of text; one without gets 9.
                val maxLines = if (articleInfo.contentImage.isEmpty()) 9 else 5
               view.tv_content.maxLines = maxLines
               viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                   override fun onGlobalLayout() {
                       view.container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                       if (view.tv_content.lineCount > maxLines) {
                           view.tv_showMore.visibility = View.VISIBLE
                       }
                       else {
                           view.tv_showMore.visibility = View.GONE
                       }
                   }
               })

                if (view.tv_content.lineCount > maxLines) {
                    view.tv_showMore.visibility = View.VISIBLE
                } else {
                    view.tv_showMore.visibility = View.GONE
                }
            }

            // The comment block needs both a non-empty comment list and a channelManager; only the
            // first comment is shown.
            data?.comments?.also { comments ->
                if (comments.isNotEmpty() && channelManager != null){
                    itemView.commentGroup.visibility = View.VISIBLE
                    val comment = comments[0]

                    //圖片api回傳網址
                    if (comment.imageUrl.isNotNullOrEmpty()){
                        view.iv_comment_image.visibility = View.VISIBLE
                        Glide.with(view)
                            .load(comment.imageUrl)
                            .fitCenter()
                            .placeholder(R.drawable.icon_picture)
                            .into(view.iv_comment_image)
                    }
                    else{
                        view.iv_comment_image.visibility = View.GONE
                    }

                    // Comments longer than 22 characters are cut. For example, a 30-character
                    // comment becomes its first 16 characters plus the 10-character suffix
                    // "......顯示更多", 26 characters in all, and the span 16 to 26 greys exactly that
                    // suffix. Comments of 17 to 22 characters are shown whole.
                    if (comment.content?.length ?: 0 > 22){
                        val firstContent = comment.content?.substring(0..15) ?: ""
                        val content = "$firstContent......顯示更多"
                        val spanString = SpannableString(content)
                        val greyColorSpan = ForegroundColorSpan(Color.parseColor("#9e9e9e"))
                        spanString.setSpan(greyColorSpan,16,26,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        itemView.tv_comment_content.setText(spanString)
                    }
                    else{
                        itemView.tv_comment_content.setText(comment.content)
                    }

                    // A missing cTime is treated as 0 seconds.
                    val dateTs = (comment.cTime?.toLong() ?: 0L).dateSecondsToTimeOffsetString(view.context)
                    itemView.tv_comment_date.setText(dateTs)

                    // The reply box shows the signed-in user's avatar and falls back to an empty
                    // path when no user value is present.
                    Glide.with(view)
                        .load(UserService.getInstance().userSubject.value?.avatarPath ?: "")
                        .fitCenter()
                        .placeholder(R.drawable.icon_picture)
                        .into(itemView.iv_user_profile)

                    // The commenter's name and avatar come only from the channel's creator or
                    // manager list.
                    channelManager?.let {channelManager->
                        val commenterId = comment.memberChannelId
                        val creatorId = channelManager.creator.id
                        //判斷留言者是管理員 or 創建者
                        if (commenterId == null || commenterId != creatorId){
                            // If the commenter is neither creator nor listed manager, the row
                            // shows no commenter name or avatar, and the reply box below is
                            // still wired for this row.
                            channelManager.manager
                                .firstOrNull { commenterId != null && it.id == commenterId}
                                ?.let { author->
                                    Glide.with(view)
                                        .load(author.image)
                                        .fitCenter()
                                        .placeholder(R.drawable.icon_picture)
                                        .into(itemView.iv_comment_profile)
                                    itemView.tv_comment_name.setText(author.name)
                                } ?: run {
                                    Glide.with(view).clear(itemView.iv_comment_profile)
                                    itemView.tv_comment_name.setText("")
                                }
                        }
                        else{
                            Glide.with(view)
                                .load(channelManager.creator.image)
                                .fitCenter()
                                .placeholder(R.drawable.icon_picture)
                                .into(itemView.iv_comment_profile)
                            itemView.tv_comment_name.setText(channelManager.creator.name)
                        }

                        itemView.input_edit_text.apply {
                            // Removing the watcher before adding it keeps one watcher per EditText
                            // across rebinds. It is added before setText so the restored draft
                            // also sets the send button state.
                            removeTextChangedListener(textWatcher)
                            addTextChangedListener(textWatcher)
                            setText(data.leaveMsg)
                        }
                    }
                }
                else{
                    // With no comments, or before channelManager is set, both the comment block
                    // and the comment image are hidden.
                    itemView.commentGroup.visibility = View.GONE
                    view.iv_comment_image.visibility = View.GONE
                }
            }
        }
    }

    // Drives DiffUtil in submit: rows match by articleId, and their contents count as unchanged
    // when reply count, like count and leaveMsg are all equal.
    class DiffCallback(private val oldData:List<ClubModel>, private val newData:List<ClubModel>) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldData.size
        }

        override fun getNewListSize(): Int {
            return newData.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldId = oldData[oldItemPosition].articleInfo.articleId
            val newId = newData[newItemPosition].articleInfo.articleId
            return oldId == newId
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldData[oldItemPosition]
            val new = newData[newItemPosition]
            val oldReplyCount = old.articleInfo.replyCount
            val newReplyCount = new.articleInfo.replyCount
            val oldLikeCount = old.articleInfo.likeCount
            val newLikeCount = new.articleInfo.likeCount

            // Other fields, such as content, isLiked or comments, are not compared, so a change
            // only there counts as unchanged.
            return oldReplyCount == newReplyCount && oldLikeCount == newLikeCount && old.leaveMsg == new.leaveMsg
        }
    }
}
