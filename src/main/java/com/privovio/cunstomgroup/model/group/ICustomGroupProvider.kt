/*
 * Hands out the custom groups last read from the server.
 */
package com.privovio.cunstomgroup.model.group

interface ICustomGroupProvider {
    fun getCacheData(): List<CustomGroupData>
}
