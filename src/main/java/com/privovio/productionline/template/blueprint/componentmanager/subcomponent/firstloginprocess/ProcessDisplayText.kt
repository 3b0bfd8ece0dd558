/*
 * ProcessDisplayText: the three button labels of the first-login flow. rememberProcessDisplayText:
 * Builds the ProcessDisplayText for the first-login flow inside Compose. Any of the three button
 * labels the caller omits falls back to a string resource.
 */
package com.privovio.productionline.template.blueprint.componentmanager.subcomponent.firstloginprocess

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.privovio.productionline.template.R

/**
 * 首登流程的會用到的文字
 */
data class ProcessDisplayText(
    val isLoginNegateText: String,
    val isLoginPositiveText: String,
    val openAuthoritySuccessButtonText: String
)

/**
 * The result is remembered with all three strings as keys. A recomposition with identical texts
 * reuses the same instance, and any changed text creates a new one.
 */
@Composable
fun rememberProcessDisplayText(
    loginNegateText: String = stringResource(R.string.template_profile_direct_to_login_un_confirm),
    loginPositiveText: String = stringResource(R.string.template_profile_direct_to_login_confirm),
    openAuthoritySuccessButtonText: String = stringResource(R.string.template_on_boarding_to_experience)
) = remember(loginNegateText, loginPositiveText, openAuthoritySuccessButtonText) {
    ProcessDisplayText(
        isLoginNegateText = loginNegateText,
        isLoginPositiveText = loginPositiveText,
        openAuthoritySuccessButtonText = openAuthoritySuccessButtonText
    )
}
