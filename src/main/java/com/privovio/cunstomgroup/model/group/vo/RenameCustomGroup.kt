/*
 * The outcome of renaming a custom group: its id and new name.
 */
package com.privovio.cunstomgroup.model.group.vo

data class RenameCustomGroup(val success: Boolean, val id: String, val name: String)
