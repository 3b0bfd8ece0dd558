/*
 * Shows a transparent loading dialog with no title, built from the fragment_loading layout and
 * tagged with the class's simple name so the fragment manager can look it up.
 */
package com.privovio.stockauthoritypodcast.view.ixsano

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.privovio.stockauthoritypodcast.R

class LoadingDialogFragment : DialogFragment() {

    companion object {
        val TAG: String = LoadingDialogFragment::class.java.simpleName

        fun newInstance(): LoadingDialogFragment {
            return LoadingDialogFragment()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with a null parent because AlertDialog provides the container through setView.
        val contentView = requireActivity().layoutInflater.inflate(R.layout.fragment_loading, null)

        // Back press can cancel the dialog; outside touches are blocked separately below.
        isCancelable = true

        return AlertDialog.Builder(activity)
            .setView(contentView)
            .create().apply {
                setCanceledOnTouchOutside(false)
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                // A transparent window background leaves only the layout's own content visible.
                window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            }
    }

    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }
}
