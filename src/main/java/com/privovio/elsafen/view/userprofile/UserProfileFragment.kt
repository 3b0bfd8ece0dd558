/*
 * The profile page of a member, opened with the member's channel id; it shows that id.
 */
package com.privovio.elsafen.view.userprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import me.yokeyword.fragmentation.SupportFragment

/**
 * Keeps only the channel id, in its arguments bundle, and reads it back on each access.
 */
class UserProfileFragment : SupportFragment() {

    /**
     * getLong gives 0 when the key is missing, so a fragment built without newInstance shows 0.
     */
    val channelId: Long get() = requireArguments().getLong(KEY_CHANNEL_ID)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { text = channelId.toString() }

    companion object {
        private const val KEY_CHANNEL_ID = "channelId"

        fun newInstance(channelId: Long) = UserProfileFragment().apply {
            // Stored under the same key channelId reads; e.g. newInstance(42) shows "42".
            arguments = Bundle().apply { putLong(KEY_CHANNEL_ID, channelId) }
        }
    }
}
