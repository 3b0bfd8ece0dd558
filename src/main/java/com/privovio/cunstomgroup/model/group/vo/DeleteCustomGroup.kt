/*
 * The outcome of deleting a custom group.
 */
package com.privovio.cunstomgroup.model.group.vo

data class DeleteCustomGroup(val success: Boolean, val name: String)
