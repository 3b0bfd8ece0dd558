/*
 * A full-screen page showing the web address it is opened with.
 */
package com.privovio.elsafen.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import me.yokeyword.fragmentation.SupportFragment

class WebViewFragment : SupportFragment() {

    /**
     * Reads the address that newInstance stored; requireArguments throws when the fragment has no
     * arguments bundle.
     */
    val url: String get() = requireArguments().getString(KEY_URL).orEmpty()

    /**
     * The WebView is built in code, not inflated, and starts loading as soon as the view is
     * created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply { loadUrl(url) }

    companion object {
        private const val KEY_URL = "url"

        /**
         * Keeping the address in arguments lets it survive the fragment being recreated.
         */
        fun newInstance(url: String) = WebViewFragment().apply { arguments = Bundle().apply { putString(KEY_URL, url) } }
    }
}
