/*
 * Runs as one Circuit step that waits for FilterGuideViewModel to report whether the filter is
 * being used for the first time, then finishes. It starts the lookup once on entry and maps the
 * nullable first-time flag to a three-value state. It calls onFinish as soon as that state leaves
 * DEFAULT, whichever answer arrives.
 */
package com.privovio.productionline.template.blueprint.componentmanager.subcomponent.firstloginprocess

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

import com.privovio.productionline.template.templatev2.FilterGuideViewModel
import com.privovio.template_framework.container.circuit.CircuitState
import com.privovio.template_framework.utils.getKoinViewModel

class FirstLoginFilterProcess(
    val mainNavController: NavHostController,
    val uuidRedirect: String?
) : CircuitState.Process {

    enum class FilterUsageState {
        DEFAULT,
        FIRST_TIME_USE,
        NOT_FIRST_TIME_USE,
    }

    @Composable
    override fun invoke(modifier: Modifier, onFinish: () -> Unit) {
        val viewModel = getKoinViewModel(FilterGuideViewModel::class.java)
        // Starts as null, which keeps the state at DEFAULT until the view model emits.
        val isFirstTime = viewModel.isFirstTimeUseFilter.collectAsState(initial = null)

        val positionState = remember {
            derivedStateOf {
                when (isFirstTime.value) {
                    true -> FilterUsageState.FIRST_TIME_USE
                    false -> FilterUsageState.NOT_FIRST_TIME_USE
                    else -> FilterUsageState.DEFAULT
                }
            }
        }

        LaunchedEffect(key1 = Unit) {
            viewModel.getIsFirstTimePage()
        }

        // Keyed on the state, so it reruns on each change. DEFAULT does nothing, and true or false
        // both end the step.
        LaunchedEffect(key1 = positionState.value) {
            when (positionState.value) {
                FilterUsageState.FIRST_TIME_USE -> {
                    onFinish()
                }

                FilterUsageState.NOT_FIRST_TIME_USE -> onFinish()
                else -> {
                    // wait for value
                }
            }
        }
    }
}
