/*
 * Three singleton outcomes of a profile image change (success, an aspect ratio that is not
 * allowed, and failure), each giving DisplayMessage a null title and a message read from a string
 * resource when the object is first initialized.
 */
package com.privovio.elsafen.viewModel

import com.privovio.elsafen.R
import com.privovio.elsafen.utility.DisplayMessage
import com.privovio.elsafen.utility.getResString

sealed class ChangeUserImageResult :DisplayMessage{
    object Success : ChangeUserImageResult() {
        override val title = null
        override val message = R.string.user_image_edit_success.getResString()

    }

    object AspectRatioNotAllow : ChangeUserImageResult() {
        override val title = null
        override val message = R.string.image_aspect_ratio_not_allow.getResString()

    }

    object Fail : ChangeUserImageResult() {
        override val title = null
        override val message = R.string.user_image_edit_fail.getResString()

    }
}
