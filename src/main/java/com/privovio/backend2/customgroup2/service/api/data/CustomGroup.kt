/*
 * One custom-group document on the server: its id, name, market type and ordered stock ids.
 */
package com.privovio.backend2.customgroup2.service.api.data

data class CustomGroup(
    val id: String,
    val name: String,
    val type: DocMarketType,
    val stockList: List<String>
)
