/*
 * Where the list of commodity properties comes from.
 */
package com.privovio.bratelin.stockproperty.repository

import com.privovio.bratelin.stockproperty.model.StockProperty

interface StockPropertyRepository {
    suspend fun getData(): Result<List<StockProperty>>
}
