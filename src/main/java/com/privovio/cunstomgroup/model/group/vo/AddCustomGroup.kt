/*
 * The outcome of creating a custom group: the id the server gave it and its name.
 */
package com.privovio.cunstomgroup.model.group.vo

data class AddCustomGroup(val groupId: String, val groupName: String)
