/*
 * A colour resource's value, read through the application context.
 */
@file:JvmName("ResColor")

package com.privovio.elsafen.utility

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.privovio.elsafen.MyApplication

fun getResColor(@ColorRes id: Int): Int = ContextCompat.getColor(MyApplication.appContext, id)
