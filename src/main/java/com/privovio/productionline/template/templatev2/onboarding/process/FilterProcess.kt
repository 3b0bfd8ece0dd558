/*
 * Runs as one Circuit step that waits for FilterGuideViewModel to tell whether the filter is used
 * for the first time, then finishes, whichever the answer.
 */
package com.privovio.productionline.template.templatev2.onboarding.process

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier

import com.privovio.productionline.template.templatev2.FilterGuideViewModel
import com.privovio.template_framework.container.circuit.CircuitState
import com.privovio.template_framework.utils.getKoinViewModel

class FilterProcess : CircuitState.Process {

    @Composable
    override fun invoke(modifier: Modifier, onFinish: () -> Unit) {
        val viewModel = getKoinViewModel(FilterGuideViewModel::class.java)
        val isFirstTime = viewModel.isFirstTimeUseFilter.collectAsState(initial = null)

        LaunchedEffect(key1 = Unit) {
            viewModel.getIsFirstTimePage()
        }

        LaunchedEffect(key1 = isFirstTime.value) {
            if (isFirstTime.value != null) onFinish()
        }
    }
}
