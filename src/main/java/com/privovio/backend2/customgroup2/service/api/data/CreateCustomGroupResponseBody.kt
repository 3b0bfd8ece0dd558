/*
 * The reply to creating a custom group: the id the server gave it.
 */
package com.privovio.backend2.customgroup2.service.api.data

data class CreateCustomGroupResponseBody(val id: String)
