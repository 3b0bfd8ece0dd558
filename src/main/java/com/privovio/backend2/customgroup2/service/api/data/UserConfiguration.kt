/*
 * The user's custom-group configuration: the order value of each group id.
 */
package com.privovio.backend2.customgroup2.service.api.data

data class UserConfiguration(val customGroupOrders: Map<String, Int>?)
