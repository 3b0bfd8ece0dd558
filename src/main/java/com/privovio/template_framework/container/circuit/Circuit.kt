/*
 * Draws a step-by-step flow: only the current step of its CircuitState, nothing once it is finished.
 * The array form keeps its own saveable state and tells the caller when the last step has ended.
 */
package com.privovio.template_framework.container.circuit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier

@Composable
fun Circuit(modifier: Modifier, circuitState: CircuitState) {
    val isFinish by circuitState.isFinishStateFlow.collectAsState()
    if (isFinish) return
    val index = circuitState.currentIndex
    val process = circuitState.processList.getOrNull(index) ?: return
    // Keyed by the index, so each step starts with fresh remembered state and effects.
    key(index) {
        process(modifier) { circuitState.finishProcess(index) }
    }
}

@Composable
fun Circuit(
    processes: Array<out CircuitState.Process>,
    modifier: Modifier = Modifier,
    onFinish: () -> Unit
) {
    // The caller may rebuild the array on every recomposition: the state keeps the steps it was
    // first given and saves only its place.
    val processList = processes.toList()
    val circuitState = rememberSaveable(saver = CircuitState.saver(processList)) {
        CircuitState(currentIndex = 0, isFinish = false, processList = processList)
    }
    val isFinish by circuitState.isFinishStateFlow.collectAsState()
    if (isFinish) {
        LaunchedEffect(Unit) { onFinish() }
    } else {
        Circuit(modifier, circuitState)
    }
}
