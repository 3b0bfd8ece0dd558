/*
 * STAND-IN: MPAndroidChart (not served). A chart data point, with only the (x, y) constructor the
 * app calls.
 */
package com.github.mikephil.charting.data

open class Entry(val x: Float, val y: Float)
