/*
 * Reads the app's resources through the application context that MyApplication keeps.
 */
package com.privovio.elsafen.utility

import androidx.annotation.StringRes
import com.privovio.elsafen.MyApplication

fun @receiver:StringRes Int.getResString(): String = MyApplication.appContext.getString(this)
