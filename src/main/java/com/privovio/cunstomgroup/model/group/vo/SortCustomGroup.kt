/*
 * The outcome of reordering the custom groups: their ids in the new order.
 */
package com.privovio.cunstomgroup.model.group.vo

data class SortCustomGroup(val success: Boolean, val idList: List<String>)
