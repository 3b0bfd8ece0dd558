/*
 * The state of a step-by-step flow: its ordered steps, the index of the step on show and whether
 * the flow is finished. A step ends itself through the onFinish it is drawn with; the flow then
 * moves to the next step, and past the last one (or at once, when there are no steps) it is finished.
 */
package com.privovio.template_framework.container.circuit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CircuitState(
    currentIndex: Int,
    isFinish: Boolean,
    val processList: List<Process>
) {
    var currentIndex by mutableIntStateOf(currentIndex)
        private set

    private val isFinishFlow = MutableStateFlow(isFinish || currentIndex >= processList.size)
    val isFinishStateFlow: StateFlow<Boolean> = isFinishFlow.asStateFlow()

    /** Ends the step at [index]; a second call from a step already left does nothing. */
    fun finishProcess(index: Int) {
        if (index != currentIndex || isFinishFlow.value) return
        if (index + 1 < processList.size) currentIndex = index + 1 else isFinishFlow.value = true
    }

    /** One step of the flow, drawn while it is the current one. */
    interface Process {
        @Composable
        operator fun invoke(modifier: Modifier, onFinish: () -> Unit)
    }

    companion object {
        /** Saves the finish flag and index; restores them over [processList]. */
        fun saver(processList: List<Process>) = Saver<CircuitState, Pair<Boolean, Int>>(
            save = { Pair(it.isFinishStateFlow.value, it.currentIndex) },
            restore = { CircuitState(it.second, it.first, processList) }
        )
    }
}
