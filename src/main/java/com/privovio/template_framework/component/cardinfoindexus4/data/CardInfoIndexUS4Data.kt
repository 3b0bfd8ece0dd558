/*
 * Builds a random 16-point index series for the chart: each point is 105 plus a linear trend,
 * noise and a sine cycle, clamped to 95–115.
 */
package com.privovio.template_framework.component.cardinfoindexus4.data

import com.github.mikephil.charting.data.Entry
import kotlin.math.sin
import kotlin.ranges.coerceIn

/**
 * 產生美股指數專用走勢圖數據。
 *
 * @param isPositiveTrend 是否為正向趨勢
 * @return 生成的圖表數據點
 */
private fun generateStockChartData(isPositiveTrend: Boolean): List<Entry> {
    // 數據點數量
    val pointCount = 16

    // 基準指數值
    val baseValue = 105f

    // 趨勢斜率
    val trendSlope = if (isPositiveTrend) 0.5f else -0.4f

    // 創建數據
    val entries = mutableListOf<Entry>()

    // 生成帶有平滑曲線的數據點
    for (i in 0 until pointCount) {
        // 基本趨勢曲線計算
        val trendComponent = trendSlope * i

        // 輕微的隨機波動，模擬市場噪聲
        val noiseRange = 5f
        // Math.random() is in [0, 1), so noise spans [-2.5, 2.5) and the output differs on every
        // call.
        val noise = (Math.random() * noiseRange - noiseRange/2).toFloat()

        // 添加正弦波動，模擬市場週期性變化
        val cycle = sin(i * 0.5) * 1.5f

        // 計算最終值
        var value = baseValue + trendComponent + noise + cycle

        // 確保值在合理範圍內
        value = value.coerceIn(95.0, 115.0)

        // 添加點
        entries.add(Entry(i.toFloat(), value.toFloat()))
    }

    // For example, a positive trend at i = 15 gives 105 + 7.5 + about 1.41 ≈ 113.9, so noise above
    // about 1.1 is clamped to 115.
    return entries
}
