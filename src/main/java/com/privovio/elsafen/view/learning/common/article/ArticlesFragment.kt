/*
 * A learning article list: the articles of the given categories, under its title or search query;
 * purchaseFrom names the paywall the list opens from.
 */
package com.privovio.elsafen.view.learning.common.article

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.privovio.elsafen.model.PurchaseFrom
import com.privovio.elsafen.view.base.BaseFragment

/**
 * Shows its arguments as text lines: a heading first, then each tag's name in list order.
 */
class ArticlesFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        // The tags are required: a bundle without them makes this cast throw, so build the
        // fragment through newInstance.
        val tags = args.getSerializable(ARG_TAGS) as ArticleTags
        return TextView(requireContext()).apply {
            // The title wins over the query, and listOfNotNull drops the heading when both are
            // null; e.g. title null, query "etf", tags [INVESTMENT] gives "etf\nINVESTMENT".
            text = listOfNotNull(args.getString(ARG_TITLE) ?: args.getString(ARG_QUERY)).plus(tags.tags.map { it.name }).joinToString("\n")
        }
    }

    companion object {
        private const val ARG_TAGS = "tags"
        private const val ARG_SCROLL_TO_TOP = "scroll_to_top"
        private const val ARG_QUERY = "query"
        private const val ARG_TITLE = "title"
        private const val ARG_PURCHASE_FROM = "purchase_from"

        fun newInstance(
            tags: ArticleTags,
            scrollToTop: Boolean = false,
            query: String? = null,
            title: String? = null,
            purchaseFrom: PurchaseFrom? = null
        ): ArticlesFragment = ArticlesFragment().apply {
            // ArticleTags is Serializable, so bundleOf can store it; a null query or title is
            // stored as a null entry, which getString returns as null.
            arguments = bundleOf(ARG_TAGS to tags, ARG_SCROLL_TO_TOP to scrollToTop, ARG_QUERY to query, ARG_TITLE to title, ARG_PURCHASE_FROM to purchaseFrom)
        }
    }
}
