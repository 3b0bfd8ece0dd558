/*
 * The outcome of reordering the stocks of a custom group: the group as written.
 */
package com.privovio.cunstomgroup.model.group.vo

import com.privovio.cunstomgroup.model.group.CustomGroupData

data class SortStockInCustomGroup(val success: Boolean, val data: CustomGroupData)
