/*
 * Shows a dynamic-link onboarding flow once by handing a Circuit four processes, built in this
 * order: authority opening, novice guide, filter, and the marketing tool that passes links to the
 * given handler. When the Circuit reports it has finished, a saved flag hides it for good.
 */
package com.privovio.productionline.template.templatev2.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import com.privovio.productionline.template.model.usecase.cyralix.NoviceGuideUseCase
import com.privovio.productionline.template.model.usecase.serialnumber.SerialNumberUseCase
import com.privovio.productionline.template.model.user.User
import com.privovio.productionline.template.templatev2.model.navigationmanager.dynamichandler.DynamicLinkHandler
import com.privovio.productionline.template.templatev2.onboarding.process.AutoOpenAuthorityProcess
import com.privovio.productionline.template.templatev2.onboarding.process.DynamicLinkMarketingProcess
import com.privovio.productionline.template.templatev2.onboarding.process.FilterProcess
import com.privovio.productionline.template.templatev2.onboarding.process.NoviceGuideProcess
import com.privovio.template_framework.container.circuit.Circuit
import com.privovio.template_framework.container.circuit.CircuitState

import di.koin

@Composable
fun DynamicLinkOnBoarding(
    modifier: Modifier = Modifier,
    handler: DynamicLinkHandler
) {
    // rememberSaveable keeps the flag through configuration changes and state restoration. Once
    // onFinish clears it, the Circuit is not composed again for this saved state.
    var show by rememberSaveable {
        mutableStateOf(value = true)
    }

    if (show) {
        // The process array and its Koin lookups are rebuilt on every recomposition while show is
        // true. The handler from the caller reaches only the last process.
        Circuit(
            processes = arrayOf(
                AutoOpenAuthorityProcess(
                    serialNumberUseCase = koin().get<SerialNumberUseCase>(),
                    user = koin().get<User>()
                ),
                NoviceGuideProcess(
                    useCase = koin().get<NoviceGuideUseCase>()
                ),
                FilterProcess(),
                DynamicLinkMarketingProcess(
                    handler = handler
                )
            ),
            modifier = modifier,
            onFinish = {
                show = false
            }
        )
    }
}
