/*
 * Hosts SettingScreen and closes once the user has logged out.
 */
package com.privovio.authoritypocketorder.feature.setting

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier

class SettingActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SettingScreen(onLogout = { finish() }, modifier = Modifier.fillMaxSize())
        }
    }
}
