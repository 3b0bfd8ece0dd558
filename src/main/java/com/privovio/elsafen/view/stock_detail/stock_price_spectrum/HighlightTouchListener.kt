/*
 * Extends MPAndroidChart's bar/line touch listener so that, once a value is highlighted, each
 * touch moves the highlight to the point under the finger. The parent view is kept from stealing
 * the gesture during that time. All other chart gestures are passed through to the base listener.
 */
package com.privovio.elsafen.view.stock_detail.stock_price_spectrum

import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet
import com.github.mikephil.charting.listener.BarLineChartTouchListener

class HighlightTouchListener(
    private val chart: BarLineChartBase<out BarLineScatterCandleBubbleData<out IBarLineScatterCandleBubbleDataSet<out Entry>>>,
    dragTriggerDistance: Float = 3f
) : BarLineChartTouchListener(chart, chart.viewPortHandler.matrixTouch, dragTriggerDistance) {


    override fun onTouch(v: View?, event: MotionEvent?): Boolean {

        // The parent may intercept, for example to scroll, only while nothing is highlighted.
        chart.parent.requestDisallowInterceptTouchEvent(
            chart.highlighted != null
        )
        if (event != null && chart.highlighted != null) {
            val highlight: Highlight? = chart.getHighlightByTouchPoint(event.x, event.y)
            if (highlight != null) {
                // Passing true fires the chart's value-selected listener for each new point under
                // the finger.
                chart.highlightValue(highlight, true)
            }
        }
        return super.onTouch(v, event)
    }
}
