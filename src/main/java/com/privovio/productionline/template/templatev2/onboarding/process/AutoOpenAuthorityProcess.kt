/*
 * The trial/authority step. A guest gets the login popup (its image and two buttons). A member who
 * is pro, or whose trial authority the server opens now, gets the success popup with one button.
 * Any other member (the server refused or failed) passes the step without a popup. Every button
 * ends the step. Images are drawable names; labels left null fall back to the string resources.
 */
package com.privovio.productionline.template.templatev2.onboarding.process

import androidx.compose.foundation.Image
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.privovio.productionline.template.R
import com.privovio.productionline.template.model.usecase.serialnumber.SerialNumberUseCase
import com.privovio.productionline.template.model.user.User
import com.privovio.template_framework.container.circuit.CircuitState

/**
 * loginText and successText are drawable names for the two popups' images. The other three texts
 * are button labels, and when null they fall back to string resources.
 */
class AutoOpenAuthorityProcess(
    private val serialNumberUseCase: SerialNumberUseCase,
    private val user: User,
    private val loginNegativeText: String? = null,
    private val loginPositiveText: String? = null,
    private val loginText: String? = "template_open_authirity_is_login",
    private val successText: String? = "template_open_authority_success",
    private val dismissText: String? = null
) : CircuitState.Process {

    /**
     * NONE means both "not decided yet" and "passed without a popup", so nothing is drawn in
     * either case.
     */
    private enum class Popup { NONE, LOGIN, SUCCESS }

    @Composable
    override fun invoke(modifier: Modifier, onFinish: () -> Unit) {
        // remember keeps the choice only while this step stays composed. If the step is composed
        // again, the decision runs again.
        var popup by remember { mutableStateOf(Popup.NONE) }

        // The Unit key runs the decision once each time the step enters composition.
        LaunchedEffect(key1 = Unit) {
            // The order matters. A guest is caught first, so no server call is made for a guest,
            // and a known pro member skips the call as well.
            popup = when {
                !user.isLogin() -> Popup.LOGIN
                user.isProUser() -> Popup.SUCCESS
                // getOrDefault(false) turns any failure into false. For example, a server error
                // leads to the else branch, which finishes the step with no popup. A reply of
                // isPro true for this member leads to SUCCESS instead.
                serialNumberUseCase.openTrialAuthority().getOrDefault(false) -> Popup.SUCCESS
                else -> Popup.NONE.also { onFinish() }
            }
        }

        // Every button and every dismissal of either popup calls the same onFinish, so the step
        // ends however the popup closes.
        when (popup) {
            Popup.LOGIN -> AuthorityPopup(
                imageSource = loginText,
                negativeText = loginNegativeText
                    ?: stringResource(R.string.template_profile_direct_to_login_un_confirm),
                positiveText = loginPositiveText
                    ?: stringResource(R.string.template_profile_direct_to_login_confirm),
                onFinish = onFinish
            )

            // With negativeText null, no dismiss button is built, which leaves the single confirm
            // button.
            Popup.SUCCESS -> AuthorityPopup(
                imageSource = successText,
                negativeText = null,
                positiveText = dismissText ?: stringResource(R.string.template_on_boarding_to_experience),
                onFinish = onFinish
            )

            Popup.NONE -> Unit
        }
    }

    @Composable
    private fun AuthorityPopup(imageSource: String?, negativeText: String?, positiveText: String, onFinish: () -> Unit) {
        val context = LocalContext.current
        // The lookup is remembered per imageSource, so it is not repeated on each recomposition.
        val imageId = remember(imageSource) {
            // getIdentifier searches drawables in the app's own package and gives 0 when no name
            // matches. A null name also yields 0.
            imageSource?.let { context.resources.getIdentifier(it, "drawable", context.packageName) } ?: 0
        }
        // onDismissRequest also ends the step, so tapping outside the dialog or pressing back
        // counts the same as a button.
        AlertDialog(
            onDismissRequest = onFinish,
            text = if (imageId != 0) {
                { Image(painter = painterResource(imageId), contentDescription = imageSource) }
            } else {
                // A null text slot leaves the dialog with buttons only.
                null
            },
            dismissButton = negativeText?.let { { TextButton(onClick = onFinish) { Text(it) } } },
            confirmButton = { TextButton(onClick = onFinish) { Text(positiveText) } }
        )
    }
}
