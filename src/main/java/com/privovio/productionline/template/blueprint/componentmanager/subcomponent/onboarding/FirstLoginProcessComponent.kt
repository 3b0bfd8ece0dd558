/*
 * Renders the first-login page by handing FirstLoginProcessParams to OnBoardingView, sized to fill
 * what the modifier allows. Popup labels missing from the params are replaced by string resources,
 * and navigation goes through the main nav controller of the current page context.
 */
package com.privovio.productionline.template.blueprint.componentmanager.subcomponent.onboarding

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.privovio.productionline.template.R
import com.privovio.productionline.template.blueprint.LocalPageContext
import com.privovio.productionline.template.blueprint.componentmanager.subcomponent.firstloginprocess.OnBoardingView
import com.privovio.productionline.template.blueprint.componentmanager.subcomponent.firstloginprocess.rememberProcessDisplayText
import com.privovio.template_annotation.Pages

/**
 * 首登流程
 * @param modifier [Modifier]
 * @param params 輸入參數
 */
@Pages(name = "首登流程")
@Composable
fun FirstLoginProcessComponent(
    modifier: Modifier,
    params: FirstLoginProcessParams
) {
    // Reads the page context from the enclosing composition, so this composable has to run beneath
    // wherever LocalPageContext is supplied.
    val pageContext = LocalPageContext.current
    // Each label falls back to the same resource that rememberProcessDisplayText uses as its
    // default. A null displayPopupGuestLeft shows the un-confirm resource, while an empty string
    // is not null and is passed through as is. Image sources are forwarded unchanged as names.
    OnBoardingView(
        modifier = modifier.fillMaxSize(),
        showPages = params.showPages,
        navController = pageContext.mainNavController,
        displayText = rememberProcessDisplayText(
            loginNegateText = params.displayPopupGuestLeft
                ?: stringResource(id = R.string.template_profile_direct_to_login_un_confirm),
            loginPositiveText = params.displayPopupGuestRight
                ?: stringResource(id = R.string.template_profile_direct_to_login_confirm),
            openAuthoritySuccessButtonText = params.displayPopupPremium
                ?: stringResource(id = R.string.template_on_boarding_to_experience)
        ),
        loginText = params.guestImageSource,
        successText = params.premiumImageSource
    )
}
