/*
 * Caches, per item index, the placeables made by composing and then measuring that item, so each
 * item's content is measured once. Subclasses build their measured item type through
 * getAndMeasure.
 */
package androidx.compose.foundation.lazy.layout

import androidx.collection.mutableIntObjectMapOf
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

internal abstract class LazyLayoutMeasuredItemProvider<T : LazyLayoutMeasuredItem> {
    /**
     * Keyed by item index. A later request for the same index returns the stored list, even when
     * the constraints differ.
     */
    private val placeablesByIndex = mutableIntObjectMapOf<List<Placeable>>()

    fun LazyLayoutMeasureScope.getPlaceables(
        index: Int,
        constraints: Constraints
    ): List<Placeable> =
        placeablesByIndex.getOrPut(index) {
            val measurables: List<Measurable> = compose(index)
            val placeables = ArrayList<Placeable>(measurables.size)
            for (i in measurables.indices) {
                placeables.add(measurables[i].measure(constraints))
            }
            placeables
        }

    abstract fun getAndMeasure(
        index: Int,
        lane: Int,
        span: Int,
        constraints: Constraints
    ): T
}
