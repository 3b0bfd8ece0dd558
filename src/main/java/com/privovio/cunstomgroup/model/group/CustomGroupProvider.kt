/*
 * Keeps the custom groups last read from the server through ICustomGroupApi, and names the two
 * kinds of failure the custom-group calls report.
 */
package com.privovio.cunstomgroup.model.group

import com.privovio.backend2.customgroup.service.api.common.CustomGroupType

class CustomGroupProvider(private val api: ICustomGroupApi) : ICustomGroupProvider {

    enum class ErrorCode { NETWORK, SERVER }

    @Volatile
    private var cache: List<CustomGroupData> = emptyList()

    override fun getCacheData(): List<CustomGroupData> = cache

    /** Reads the groups of one market type from the server; on success they become the cache. */
    suspend fun refreshCache(type: CustomGroupType): Result<List<CustomGroupData>> =
        api.fetchCustomGroupRefreshCache(type).onSuccess { cache = it }
}
