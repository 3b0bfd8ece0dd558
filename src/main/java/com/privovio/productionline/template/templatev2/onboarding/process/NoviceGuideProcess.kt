/*
 * Runs as one Circuit step that asks NoviceGuideUseCase whether the novice guide is reached for the
 * first time. This step opens no guide itself: it finishes as soon as the use case has answered.
 */
package com.privovio.productionline.template.templatev2.onboarding.process

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.privovio.productionline.template.model.usecase.cyralix.NoviceGuideUseCase
import com.privovio.template_framework.container.circuit.CircuitState

class NoviceGuideProcess(private val useCase: NoviceGuideUseCase) : CircuitState.Process {

    enum class State {
        DEFAULT,
        FIRST_TIME_USE,
        NOT_FIRST_TIME_USE,
    }

    @Composable
    override fun invoke(modifier: Modifier, onFinish: () -> Unit) {
        val process = remember { mutableStateOf(State.DEFAULT) }

        LaunchedEffect(key1 = Unit) {
            process.value = if (useCase.isStatusFirstGetValue()) State.FIRST_TIME_USE else State.NOT_FIRST_TIME_USE
        }

        LaunchedEffect(key1 = process.value) {
            if (process.value != State.DEFAULT) onFinish()
        }
    }
}
