/*
 * The notification-request step: asks for the permission to post notifications where the system
 * requires one and it is not granted yet, and finishes once answered (at once when nothing is asked).
 */
package com.privovio.productionline.template.templatev2.onboarding.process

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController

import com.privovio.template_framework.container.circuit.CircuitState

class NotiRequestProcess(
    val navController: NavHostController,
    val uuidRedirect: String?
) : CircuitState.Process {

    @Composable
    override fun invoke(modifier: Modifier, onFinish: () -> Unit) {
        val context = LocalContext.current
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
            onFinish()
        }

        LaunchedEffect(key1 = Unit) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                onFinish()
            } else {
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }
}
