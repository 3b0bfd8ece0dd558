/*
 * The VIP hub's author zone tab.
 */
package com.privovio.elsafen.view.vip.author

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.privovio.elsafen.view.base.BaseFragment

/**
 * An empty FrameLayout is its whole view; it holds no arguments or state.
 */
class AuthorZoneFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext())

    companion object {
        // Needs no arguments; each call returns a new, separate fragment.
        fun newInstance(): AuthorZoneFragment = AuthorZoneFragment()
    }
}
