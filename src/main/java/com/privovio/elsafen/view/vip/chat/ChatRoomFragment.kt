/*
 * The VIP hub's chat room tab.
 */
package com.privovio.elsafen.view.vip.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.privovio.elsafen.view.base.BaseFragment

/**
 * An empty FrameLayout is its whole view; it holds no arguments or state.
 */
class ChatRoomFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext())

    companion object {
        // Needs no arguments; each call returns a new, separate fragment.
        fun newInstance(): ChatRoomFragment = ChatRoomFragment()
    }
}
