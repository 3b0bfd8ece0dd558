/*
 * How the inventory list is sorted: by trade type or by stock id. Each column sorts
 * descending or ascending; the next strategy of a column reverses its direction.
 */
package com.privovio.authoritypocketorder.feature.inventory

internal sealed class InventorySortStrategy {
    abstract fun getNext(): InventorySortStrategy

    sealed class Type : InventorySortStrategy() {
        object Descend : Type() { override fun getNext() = Ascend }
        object Ascend : Type() { override fun getNext() = Descend }
    }

    sealed class StockId : InventorySortStrategy() {
        object Descend : StockId() { override fun getNext() = Ascend }
        object Ascend : StockId() { override fun getNext() = Descend }
    }
}
