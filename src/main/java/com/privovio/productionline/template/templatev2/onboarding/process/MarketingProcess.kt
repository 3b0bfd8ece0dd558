/*
 * The marketing step of the first-login flow: the same ad notification info route as the
 * dynamic-link flow, without a link handler, so a picked link only ends the step.
 */
package com.privovio.productionline.template.templatev2.onboarding.process

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.privovio.template_framework.container.circuit.CircuitState

class MarketingProcess : CircuitState.Process {

    @Composable
    override fun invoke(modifier: Modifier, onFinish: () -> Unit) {
        DynamicLinkMarketingProcess(handler = {}).invoke(modifier, onFinish)
    }
}
