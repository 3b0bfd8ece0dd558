/*
 * Shows one picture (by its address) full-screen in a dialog; a tap closes it.
 */
package com.privovio.elsafen.view.vip.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.privovio.elsafen.R

/**
 * The address lives in the arguments and is read through url each time the view is built.
 */
class ImageZoomFragment : DialogFragment() {

    /**
     * A missing address gives an empty string, which is handed to Glide as it is.
     */
    val url: String get() = requireArguments().getString(KEY_URL).orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the full-screen untitled theme takes
        // effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(requireContext()).apply {
            // FIT_CENTER keeps the picture's aspect ratio and fits it whole inside the screen.
            scaleType = ImageView.ScaleType.FIT_CENTER
            setOnClickListener { dismiss() }
            // Glide ties the load to this view and shows the picture icon until the image arrives.
            Glide.with(this).load(url).placeholder(R.drawable.icon_picture).into(this)
        }

    companion object {
        private const val KEY_URL = "url"

        fun newInstance(url: String) = ImageZoomFragment().apply { arguments = Bundle().apply { putString(KEY_URL, url) } }
    }
}
