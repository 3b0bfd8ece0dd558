/*
 * The outcome of moving stocks between two custom groups: both writes and both groups.
 */
package com.privovio.cunstomgroup.model.group.vo

import com.privovio.cunstomgroup.model.group.CustomGroupData

data class TransferStockToAnotherCustomGroup(
    val addTaskSuccess: Boolean,
    val deleteTaskSuccess: Boolean,
    val from: CustomGroupData,
    val to: CustomGroupData
)
