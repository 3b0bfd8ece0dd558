/*
 * A custom group as the app holds it: its document id, name and ordered stock ids.
 */
package com.privovio.cunstomgroup.model.group

import com.privovio.backend2.customgroup2.service.api.data.CustomGroup

data class CustomGroupData(
    val docNo: String,
    val docName: String,
    val stockList: List<String>
) {
    companion object {
        /** The group as the app holds it, or null (dropped) when the server sent it without an id or a name. */
        fun migrate(customGroup: CustomGroup): CustomGroupData? {
            // Gson fills absent fields with null whatever their declared type.
            val id: String? = customGroup.id
            val name: String? = customGroup.name
            val stocks: List<String>? = customGroup.stockList
            if (id.isNullOrEmpty() || name == null) return null
            return CustomGroupData(docNo = id, docName = name, stockList = stocks.orEmpty())
        }
    }
}
