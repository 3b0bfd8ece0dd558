/*
 * Implements SearchCustomGroupRepository by returning the cached group data of the injected
 * ICustomGroupProvider, with no network call of its own.
 */
package com.privovio.authoritypocketorder.repository

import com.privovio.cunstomgroup.model.group.CustomGroupData
import com.privovio.cunstomgroup.model.group.ICustomGroupProvider

class SearchCustomGroupRepositoryImpl(
    private val customGroupProvider: ICustomGroupProvider
) : SearchCustomGroupRepository {

    override fun getCustomGroups(): List<CustomGroupData> =
        customGroupProvider.getCacheData()

}
