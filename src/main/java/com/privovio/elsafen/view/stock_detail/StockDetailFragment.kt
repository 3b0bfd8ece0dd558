/*
 * The page of one stock, opened with its code under "stock_detail_bundle_key:code"; it shows that
 * code.
 */
package com.privovio.elsafen.view.stock_detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import me.yokeyword.fragmentation.SupportFragment

/**
 * Takes a bundle the caller builds, so the caller must put the code under KEY_CODE.
 */
class StockDetailFragment : SupportFragment() {

    /**
     * Read from the arguments on each access; a missing code gives an empty string rather than
     * null.
     */
    val code: String get() = requireArguments().getString(KEY_CODE).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { text = code }

    companion object {
        const val KEY_CODE = "stock_detail_bundle_key:code"

        fun newInstance(bundle: Bundle) = StockDetailFragment().apply { arguments = bundle }
    }
}
