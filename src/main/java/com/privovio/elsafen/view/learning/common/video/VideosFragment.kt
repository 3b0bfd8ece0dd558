/*
 * A learning video list: the videos of the given categories, under its search query; purchaseFrom
 * names the paywall the list opens from.
 */
package com.privovio.elsafen.view.learning.common.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.privovio.elsafen.model.PurchaseFrom
import com.privovio.elsafen.view.base.BaseFragment

/**
 * Shows its arguments as text lines: the query first, then each tag's name in list order.
 */
class VideosFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing tags entry makes this cast throw, so the fragment must come from newInstance.
        val tags = requireArguments().getSerializable(ARG_TAGS) as VideoTags
        return TextView(requireContext()).apply {
            // The query line always comes first; e.g. query "bank", tags [CHOOSE_STOCK,
            // VIDEO_TUTORIAL] gives "bank\nCHOOSE_STOCK\nVIDEO_TUTORIAL".
            text = listOf(requireArguments().getString(ARG_QUERY)).plus(tags.tags.map { it.name }).joinToString("\n")
        }
    }

    companion object {
        private const val ARG_TAGS = "tags"
        private const val ARG_QUERY = "query"
        private const val ARG_PURCHASE_FROM = "purchase_from"

        /**
         * All three arguments are required here, so a fragment made this way always has a query to
         * show.
         */
        fun newInstance(tags: VideoTags, query: String, purchaseFrom: PurchaseFrom): VideosFragment =
            VideosFragment().apply { arguments = bundleOf(ARG_TAGS to tags, ARG_QUERY to query, ARG_PURCHASE_FROM to purchaseFrom) }
    }
}
