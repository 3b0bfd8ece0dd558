/*
 * Declares where the custom groups held by the SDK are read from.
 */
package com.privovio.authoritypocketorder.repository

import com.privovio.cunstomgroup.model.group.CustomGroupData

interface SearchCustomGroupRepository {
    /**
     * 從 SDK 取得暫存的自選群組資訊
     */
    fun getCustomGroups(): List<CustomGroupData>
}
