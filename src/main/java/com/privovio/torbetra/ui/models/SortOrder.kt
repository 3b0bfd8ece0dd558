/*
 * Sort modes that reorder a list by one or more selector keys and cycle through none, ascending
 * and descending. Callers pass keys in priority order, and later selectors only break ties.
 */
package com.privovio.torbetra.ui.models

public enum class SortOrder {
    NONE {
        override fun <T> sort(list: List<T>, vararg selectors: (T) -> Comparable<*>): List<T> {
            return list
        }
    },
    ASCENDING {
        override fun <T> sort(list: List<T>, vararg selectors: (T) -> Comparable<*>): List<T> {
            return list.sortedWith(compareBy(*selectors))
        }
    },
    DESCENDING {

        private fun <T> buildComparator(vararg selectors: (T) -> Comparable<*>): Comparator<T> {
            // An empty selector vararg fails here with IllegalArgumentException before any
            // comparison is made.
            require(selectors.isNotEmpty())

            return Comparator { o1, o2 ->
                compareWithSelectors(selectors, o1, o2)
            }
        }

        private fun <T> compareWithSelectors(
            selectors: Array<out (T) -> Comparable<*>>,
            o1: T,
            o2: T
        ): Int {
            // Passing o2 before o1 reverses every key, so values 3 and 7 compare as positive and 7
            // sorts first.
            return compareValuesBy(o2, o1, *selectors)
        }

        override fun <T> sort(list: List<T>, vararg selectors: (T) -> Comparable<*>): List<T> {
            return list.sortedWith(buildComparator(*selectors))
        }
    };

    fun next(): SortOrder {
        return when (this) {
            NONE -> ASCENDING
            ASCENDING -> DESCENDING
            DESCENDING -> NONE
        }
    }

    abstract fun <T> sort(list: List<T>, vararg selectors: (T) -> Comparable<*>): List<T>

}
