/*
 * Sorts groups by looking up each docNo in the given map; a docNo missing from the map or mapped
 * to null compares as smallest and sorts first.
 */
package com.privovio.cunstomgroup.model.group

class CustomGroupDocNoComparator<T>(private val map: Map<String, Comparable<*>?>) :
    java.util.Comparator<CustomGroupData> {
    override fun compare(p0: CustomGroupData, p1: CustomGroupData): Int {
        //Ascending order by the value mapped to each docNo
        return compareValues(map[p0.docNo], map[p1.docNo])
    }
}
