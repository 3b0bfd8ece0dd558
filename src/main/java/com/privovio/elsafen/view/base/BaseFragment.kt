/*
 * The base of the app's screens: a SupportFragment with a full-page loading indicator and the
 * stream of stock codes tapped on the screen.
 */
package com.privovio.elsafen.view.base

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.privovio.elsafen.R
import io.reactivex.subjects.PublishSubject
import me.yokeyword.fragmentation.SupportFragment

open class BaseFragment : SupportFragment() {

    @Suppress("PropertyName")
    protected val TAG: String = javaClass.simpleName

    open val commKeyClickedSubject: PublishSubject<String> = PublishSubject.create()

    /** Covers the screen with a spinner until stopLoading. */
    fun startLoading() {
        val root = view as? ViewGroup ?: return
        if (root.findViewById<FrameLayout>(R.id.loading_overlay) != null) return
        root.addView(FrameLayout(requireContext()).apply {
            id = R.id.loading_overlay
            isClickable = true
            addView(ProgressBar(context), FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER))
        }, ViewGroup.LayoutParams(-1, -1))
    }

    fun stopLoading() {
        val root = view as? ViewGroup ?: return
        root.findViewById<FrameLayout>(R.id.loading_overlay)?.let { root.removeView(it) }
    }
}
