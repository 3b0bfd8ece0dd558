/*
 * Vibrates and shows a toast each time the audio chat view model signals that the user became a
 * speaker. Two effects, keyed on Unit so each starts once when the composable enters composition,
 * collect that event. The helper and host state are remembered across recompositions, so the toast
 * goes to the snackbar host drawn below at a fixed 56 dp height.
 */
package com.privovio.productionline.template.templatev2.navpage.audiochat.room

import android.view.HapticFeedbackConstants
import androidx.compose.foundation.layout.height
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import com.privovio.template_framework.component.common.AppSnackbarHost
import com.privovio.template_framework.component.common.SnackbarShowHelper
import org.koin.compose.viewmodel.koinViewModel

/**
 * 上嘉賓 Toast 容器 Composable
 */
@Composable
fun BecomeSpeakerToastContainer(
    toastText: String,
    modifier: Modifier = Modifier,
) {
    val view = LocalView.current
    val viewModel: BecomeSpeakerToastViewModel = koinViewModel()
    val hostState = remember { SnackbarHostState() }
    val snackbarShowHelper = remember { SnackbarShowHelper() }

    // 成為發言者時震動提示
    LaunchedEffect(Unit) {
        viewModel.becomeSpeakerEvent.collect {
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        }
    }

    // 成為發言者時顯示 Toast
    LaunchedEffect(Unit) {
        // The map and filter chain is cold, so this collector runs its own copy, independent of
        // the vibration collector.
        viewModel.becomeSpeakerEvent.collect {
            snackbarShowHelper.showToast(hostState, toastText)
        }
    }

    AppSnackbarHost(
        hostState,
        modifier.height(56.dp)
    )
}
