/*
 * A stock as the custom-group backend names it: its id (the stock code) and its name.
 */
package com.privovio.backend2.customgroup2.service.api.data

data class StockV2(val id: String? = null, val name: String? = null)
