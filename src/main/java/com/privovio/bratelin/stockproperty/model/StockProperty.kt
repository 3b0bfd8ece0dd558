/*
 * The properties of one commodity as the stock-property list gives them.
 */
package com.privovio.bratelin.stockproperty.model

data class StockProperty(val id: String)
