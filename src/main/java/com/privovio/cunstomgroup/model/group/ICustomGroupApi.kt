/*
 * The custom-group edits and reads against the server; each outcome is a Result.
 */
package com.privovio.cunstomgroup.model.group

import com.privovio.backend2.customgroup.service.api.common.CustomGroupType
import com.privovio.cunstomgroup.model.group.vo.AddCustomGroup
import com.privovio.cunstomgroup.model.group.vo.AddStockInCustomGroup
import com.privovio.cunstomgroup.model.group.vo.DeleteCustomGroup
import com.privovio.cunstomgroup.model.group.vo.DeleteStockInCustomGroup
import com.privovio.cunstomgroup.model.group.vo.RenameCustomGroup
import com.privovio.cunstomgroup.model.group.vo.SortCustomGroup
import com.privovio.cunstomgroup.model.group.vo.SortStockInCustomGroup
import com.privovio.cunstomgroup.model.group.vo.TransferStockToAnotherCustomGroup

/**
 * Every call reports its outcome as a Result. Most calls take a CustomGroupType that selects which
 * kind of groups they work on.
 */
interface ICustomGroupApi {
    suspend fun addCustomGroup(type: CustomGroupType, name: String): Result<AddCustomGroup>
    /**
     * The whole group is passed, and the outcome carries the group as written back.
     */
    suspend fun addStockInGroup(type: CustomGroupType, data: CustomGroupData): Result<AddStockInCustomGroup>
    /**
     * Unlike the other edits, this takes no type and names the group by its name alone.
     */
    suspend fun deleteCustomGroup(name: String): Result<DeleteCustomGroup>
    suspend fun deleteStockInGroup(type: CustomGroupType, data: CustomGroupData): Result<DeleteStockInCustomGroup>
    suspend fun fetchCustomGroupFromServer(type: CustomGroupType): Result<List<CustomGroupData>>
    /**
     * CustomGroupProvider.refreshCache uses this read and, on success, replaces its cache with the
     * returned list.
     */
    suspend fun fetchCustomGroupRefreshCache(type: CustomGroupType): Result<List<CustomGroupData>>
    suspend fun renameCustomGroup(type: CustomGroupType, data: CustomGroupData, name: String): Result<RenameCustomGroup>
    /**
     * The whole list is passed; the outcome carries the group ids in their new order.
     */
    suspend fun sortCustomGroup(type: CustomGroupType, data: List<CustomGroupData>): Result<SortCustomGroup>
    suspend fun sortStockInGroup(type: CustomGroupType, data: CustomGroupData): Result<SortStockInCustomGroup>
    /**
     * The outcome reports the add and the delete write separately, so one can succeed while the
     * other fails; a caller must check both flags.
     */
    suspend fun transferStockToAnotherGroup(
        type: CustomGroupType,
        from: CustomGroupData,
        to: CustomGroupData
    ): Result<TransferStockToAnotherCustomGroup>
}
