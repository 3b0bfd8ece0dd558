/*
 * The outcome of removing stocks from a custom group: the group as written.
 */
package com.privovio.cunstomgroup.model.group.vo

import com.privovio.cunstomgroup.model.group.CustomGroupData

data class DeleteStockInCustomGroup(val success: Boolean, val data: CustomGroupData)
