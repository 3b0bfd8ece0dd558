/*
 * The custom-group calls of the backend: the groups of one market type, creating, rewriting and
 * deleting a group, and the user configuration that holds the group order. Each call's outcome is
 * a Result.
 */
package com.privovio.backend2.customgroup2.service

import com.google.gson.Gson
import com.privovio.backend2.base.extension.checkServerError
import com.privovio.backend2.base.extension.requireBody
import com.privovio.backend2.customgroup2.service.api.data.CreateCustomGroupResponseBody
import com.privovio.backend2.customgroup2.service.api.data.CustomGroup
import com.privovio.backend2.customgroup2.service.api.data.DocMarketType
import com.privovio.backend2.customgroup2.service.api.data.UserConfiguration
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every call runs checkServerError, then requireBody, inside runCatching. So a refused reply, a
 * missing body or a network failure comes back as a failed Result.
 */
class CustomGroup2Web(private val service: Service, private val gson: Gson = Gson()) {

    /**
     * Retrofit turns the enum query into its name, so DocMarketType.Stock is sent as
     * marketType=Stock.
     */
    suspend fun getCustomGroup(docMarketType: DocMarketType): Result<List<CustomGroup>> = runCatching {
        service.getCustomGroup(docMarketType).checkServerError(gson).requireBody()
    }

    /**
     * The name and market type are wrapped in a CreateRequest body. The reply carries the id the
     * server gave the new group, which later update and delete calls need.
     */
    suspend fun createCustomGroup(name: String, marketType: DocMarketType): Result<CreateCustomGroupResponseBody> =
        runCatching { service.createCustomGroup(CreateRequest(name, marketType)).checkServerError(gson).requireBody() }

    /**
     * The path id is taken from the group itself, so the id in the URL and the id in the body
     * always match.
     */
    suspend fun updateCustomGroup(customGroup: CustomGroup): Result<Unit> = runCatching {
        service.updateCustomGroup(customGroup.id, customGroup).checkServerError(gson).requireBody()
    }

    /**
     * Only the id goes to the server; the group is named in the path, and no body is sent.
     */
    suspend fun deleteCustomGroup(id: String): Result<Unit> = runCatching {
        service.deleteCustomGroup(id).checkServerError(gson).requireBody()
    }

    suspend fun getUserConfiguration(): Result<UserConfiguration> = runCatching {
        service.getUserConfiguration().checkServerError(gson).requireBody()
    }

    /**
     * The whole list of groups is sent as one body, in the order given, rather than one group at a
     * time.
     */
    suspend fun updateConfiguration(customGroups: List<CustomGroup>): Result<Unit> = runCatching {
        service.updateConfiguration(customGroups).checkServerError(gson).requireBody()
    }

    data class CreateRequest(val name: String, val marketType: DocMarketType)

    interface Service {
        @GET("api/customgroup2/groups")
        suspend fun getCustomGroup(@Query("marketType") marketType: DocMarketType): Response<List<CustomGroup>>

        @POST("api/customgroup2/groups")
        suspend fun createCustomGroup(@Body request: CreateRequest): Response<CreateCustomGroupResponseBody>

        @PUT("api/customgroup2/groups/{id}")
        suspend fun updateCustomGroup(@Path("id") id: String, @Body customGroup: CustomGroup): Response<Unit>

        @DELETE("api/customgroup2/groups/{id}")
        suspend fun deleteCustomGroup(@Path("id") id: String): Response<Unit>

        @GET("api/customgroup2/configuration")
        suspend fun getUserConfiguration(): Response<UserConfiguration>

        @PUT("api/customgroup2/configuration")
        suspend fun updateConfiguration(@Body customGroups: List<CustomGroup>): Response<Unit>
    }
}
