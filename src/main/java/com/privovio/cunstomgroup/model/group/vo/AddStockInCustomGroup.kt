/*
 * The outcome of adding stocks to a custom group: the group as written.
 */
package com.privovio.cunstomgroup.model.group.vo

import com.privovio.cunstomgroup.model.group.CustomGroupData

data class AddStockInCustomGroup(val success: Boolean, val data: CustomGroupData)
