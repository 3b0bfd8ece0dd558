/*
 * The stock-forum article list. Only its click listener is in the build: the club lists
 * (ClubModelAdapter) report their taps through it.
 */
package com.privovio.elsafen.view.emily.stock_forum

import com.privovio.elsafen.model.ArticleInfo

class StockForumAdapter {

    interface OnClickListener {
        fun likeButtonClick(articleInfo: ArticleInfo)
        fun replyButtonClick(articleInfo: ArticleInfo)
        fun authorImageClick(articleInfo: ArticleInfo)
        fun itemClick(articleInfo: ArticleInfo)
        fun moreClick(articleInfo: ArticleInfo)
        fun imageClick(url: String)
        fun urlClick(url: String)
    }
}
