/*
 * Reads the list of commodity properties from the backend; the outcome is a Result.
 */
package com.privovio.bratelin.stockproperty.repository

import com.google.gson.Gson
import com.privovio.backend2.base.extension.checkServerError
import com.privovio.backend2.base.extension.requireBody
import com.privovio.bratelin.stockproperty.model.StockProperty
import retrofit2.Response
import retrofit2.http.GET

class StockPropertyRepositoryImpl(private val service: Service, private val gson: Gson = Gson()) : StockPropertyRepository {

    /**
     * runCatching turns whatever the call, checkServerError or requireBody throws into a failed
     * Result, so getData never throws to its caller; a success holds the list from the response
     * body.
     */
    override suspend fun getData(): Result<List<StockProperty>> = runCatching {
        service.getStockProperties().checkServerError(gson).requireBody()
    }

    interface Service {
        /**
         * The path has no leading slash, so Retrofit resolves it against the path of the base URL
         * of the Retrofit that creates this Service.
         */
        @GET("api/stockproperty")
        suspend fun getStockProperties(): Response<List<StockProperty>>
    }
}
