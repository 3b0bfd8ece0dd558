/*
 * Context helpers of the pocket screens: whether the device can authenticate with biometrics, and
 * opening a web page.
 */
package com.privovio.authoritypocketorder.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import android.os.Build

@Suppress("DEPRECATION")
fun Context.isDeviceSupportBiometric(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
    getSystemService(BiometricManager::class.java)?.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS

fun Context.redirectUrl(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}
