/*
 * Two singleton outcomes of a nickname edit, each giving DisplayMessage no title and a message
 * read from a string resource when that object is first initialized.
 */
package com.privovio.elsafen.viewModel

import com.privovio.elsafen.R
import com.privovio.elsafen.utility.DisplayMessage
import com.privovio.elsafen.utility.getResString

sealed class ChangeNicknameResult :DisplayMessage{
    object Success : ChangeNicknameResult() {
        override val title = null
        override val message = R.string.nickname_edit_success.getResString()

    }

    object Fail : ChangeNicknameResult() {
        override val title = null
        override val message = R.string.nickname_edit_fail.getResString()

    }
}
