/*
 * Adapts a custom-group web service to the ICustomGroupApi contract. Each group or stock edit
 * becomes a single web call, and each outcome becomes a Result. Every public call switches to the
 * compute dispatcher and holds one per-instance Mutex, so calls on the same instance run one at a
 * time. Successes are rebuilt into small result objects from the caller's own input. Failures are
 * wrapped in CustomGroupApiErrorException, which carries the API step, a NETWORK or SERVER error
 * code and the original throwable. Stock edits all rewrite the whole group, so callers send the
 * final stock list.
 */
package com.privovio.cunstomgroup.model.group

import androidx.annotation.StringRes
import com.privovio.backend2.base.model.exception.EmptyBodyException
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.backend2.customgroup.service.api.common.CustomGroupType
import com.privovio.backend2.customgroup2.service.CustomGroup2Web
import com.privovio.backend2.customgroup2.service.api.data.CustomGroup
import com.privovio.backend2.customgroup2.service.api.data.DocMarketType
import com.privovio.core.DefaultDispatcherProvider
import com.privovio.core.DispatcherProvider
import com.privovio.cunstomgroup.model.group.exception.CustomGroupApiErrorException
import com.privovio.cunstomgroup.model.group.vo.AddCustomGroup
import com.privovio.cunstomgroup.model.group.vo.AddStockInCustomGroup
import com.privovio.cunstomgroup.model.group.vo.DeleteCustomGroup
import com.privovio.cunstomgroup.model.group.vo.DeleteStockInCustomGroup
import com.privovio.cunstomgroup.model.group.vo.RenameCustomGroup
import com.privovio.cunstomgroup.model.group.vo.SortCustomGroup
import com.privovio.cunstomgroup.model.group.vo.SortStockInCustomGroup
import com.privovio.cunstomgroup.model.group.vo.TransferStockToAnotherCustomGroup
import com.privovio.integration.R
import kotlin.comparisons.nullsLast
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Holds no group data of its own. The only state is the mutex, so group contents always come from
 * the caller or the server. A DispatcherProvider can be passed in to control where the work runs.
 */
internal class CustomGroupApi(
    private val web: CustomGroup2Web,
    private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider,
) : ICustomGroupApi {

    /**
     * Names each operation so an error can say which step failed. actionName is a string resource
     * id for that step's error message, exposed through IGetAction.
     */
    enum class API : IGetAction {
        FetchCustomGroupRefreshCache {
            override val actionName: Int
                get() = R.string.custom_group_kit_error_fetch_custom_group_from_cache
        },
        FetchCustomGroupFromServer {
            override val actionName: Int
                get() = R.string.custom_group_kit_error_fetch_custom_group_from_server
        },

        AddCustomGroup {
            override val actionName: Int
                get() = R.string.custom_group_kit_error_add_group
        },
        DeleteCustomGroup {
            override val actionName: Int
                get() = R.string.custom_group_kit_error_delete_group
        },
        SortCustomGroup {
            override val actionName: Int
                get() = R.string.custom_group_kit_error_sort_group
        },
        RenameCustomGroup {
            override val actionName: Int
                get() = R.string.custom_group_kit_error_change_group_name
        },

        AddStockInGroup {
            override val actionName: Int
                get() = R.string.custom_group_kit_error_add_stock
        },
        DeleteStockInGroup {
            override val actionName: Int
                get() = R.string.custom_group_kit_error_delete_stock
        },
        SortStockInGroup {
            override val actionName: Int
                get() = R.string.custom_group_kit_error_sort_stock
        },
        TransferStockToAnotherGroup {
            override val actionName: Int
                get() = R.string.custom_group_kit_error_transfer_stock
        },
    }

    /**
     * Shared by every public method. A kotlinx Mutex is not reentrant, so code already inside
     * withLock must not call another locking method of this class. fetchCustomGroupRefreshCache
     * and dealTransferAddSuccess take no lock of their own, which lets them run inside or next to
     * a locked call without deadlock.
     */
    private val mutex = Mutex()

    /**
     * Maps a failure from either step of fetchCustomGroupFromServer to a failure Result tagged
     * FetchCustomGroupFromServer. The two steps are the group list and the user configuration.
     */
    private fun dealFetchCustomGroupFromServerError(
        throwable: Throwable,
    ): Result<List<CustomGroupData>> {
        // Only HttpException yields NETWORK. ServerException, EmptyBodyException and any other
        // throwable all yield SERVER. The same three-way mapping is repeated in each method below
        // with that method's own API tag.
        val targetException = when (throwable) {
            is HttpException -> {
                CustomGroupApiErrorException(
                    api = API.FetchCustomGroupFromServer,
                    errorCode = CustomGroupProvider.ErrorCode.NETWORK,
                    throwable = throwable
                )
            }

            is ServerException,
            is EmptyBodyException -> {
                CustomGroupApiErrorException(
                    api = API.FetchCustomGroupFromServer,
                    errorCode = CustomGroupProvider.ErrorCode.SERVER,
                    throwable = throwable
                )
            }

            else -> {
                CustomGroupApiErrorException(
                    api = API.FetchCustomGroupFromServer,
                    errorCode = CustomGroupProvider.ErrorCode.SERVER,
                    throwable = throwable
                )
            }
        }
        return Result.failure(targetException)
    }

    /**
     * Exhaustive over CustomGroupType because it is used as an expression, so a new enum value
     * stops compilation until it gets a mapping here.
     */
    private fun toDocMarketType(type: CustomGroupType) = when (type) {
        CustomGroupType.All -> DocMarketType.All
        CustomGroupType.Broker -> DocMarketType.Broker
        CustomGroupType.Stock -> DocMarketType.Stock
        CustomGroupType.Warrant -> DocMarketType.Warrant
        // The only mapping whose names differ: UsStock becomes GarraLio.
        CustomGroupType.UsStock -> DocMarketType.GarraLio
        CustomGroupType.Bond -> DocMarketType.Bond
    }


    /**
     * Creates a group of the given market type on the server and returns the server-assigned id
     * paired with the requested name.
     */
    override suspend fun addCustomGroup(
        type: CustomGroupType,
        name: String,
    ): Result<AddCustomGroup> = withContext(dispatcherProvider.compute()) {
        // The lock is held for the web call, so a create cannot interleave with another edit made
        // through this instance.
        mutex.withLock {
            val marketType = toDocMarketType(type)
            // The response's id is the only server value used. groupName in the result echoes the
            // name argument.
            val result = web.createCustomGroup(name = name, marketType = marketType)
            // fold turns both branches into a Result, so failures reported in the web Result come
            // back as failure values instead of thrown exceptions.
            result.fold(
                onSuccess = {
                    val response = AddCustomGroup(
                        groupId = it.id,
                        groupName = name
                    )
                    Result.success(response)
                },
                onFailure = {
                    val targetException = when (it) {
                        is HttpException -> {
                            // retrofit2 raises HttpException for a non-2xx HTTP response; it is
                            // the only case reported as NETWORK.
                            CustomGroupApiErrorException(
                                api = API.AddCustomGroup,
                                errorCode = CustomGroupProvider.ErrorCode.NETWORK,
                                throwable = it
                            )
                        }

                        is ServerException,
                        is EmptyBodyException -> {
                            CustomGroupApiErrorException(
                                api = API.AddCustomGroup,
                                errorCode = CustomGroupProvider.ErrorCode.SERVER,
                                throwable = it
                            )
                        }

                        else -> {
                            CustomGroupApiErrorException(
                                api = API.AddCustomGroup,
                                errorCode = CustomGroupProvider.ErrorCode.SERVER,
                                throwable = it
                            )
                        }
                    }
                    Result.failure(targetException)
                }
            )
        }
    }

    /**
     * Persists a group whose stockList already contains the added stock. The whole group document
     * is written, so data must hold the complete final list, and any stock missing from it is gone
     * after success.
     */
    override suspend fun addStockInGroup(
        type: CustomGroupType,
        data: CustomGroupData
    ): Result<AddStockInCustomGroup> =
        withContext(dispatcherProvider.compute()) {
            mutex.withLock {
                // docNo and docName become the document id and name. The market type comes from
                // the type argument, not from data.
                val copy = CustomGroup(
                    id = data.docNo,
                    name = data.docName,
                    type = toDocMarketType(type),
                    stockList = data.stockList
                )
                // On success the input data is echoed back with success = true. Nothing from the
                // server response is read.
                val result = web.updateCustomGroup(copy)
                result.fold(
                    onSuccess = {
                        val response = AddStockInCustomGroup(
                            success = true,
                            data = data
                        )
                        Result.success(response)
                    },
                    onFailure = {
                        val targetException = when (it) {
                            is HttpException -> {
                                CustomGroupApiErrorException(
                                    api = API.AddStockInGroup,
                                    errorCode = CustomGroupProvider.ErrorCode.NETWORK,
                                    throwable = it
                                )
                            }

                            is ServerException,
                            is EmptyBodyException -> {
                                CustomGroupApiErrorException(
                                    api = API.AddStockInGroup,
                                    errorCode = CustomGroupProvider.ErrorCode.SERVER,
                                    throwable = it
                                )
                            }

                            else -> {
                                CustomGroupApiErrorException(
                                    api = API.AddStockInGroup,
                                    errorCode = CustomGroupProvider.ErrorCode.SERVER,
                                    throwable = it
                                )
                            }
                        }
                        Result.failure(targetException)
                    }
                )
            }
        }

    /**
     * Deletes the group identified by the given string, which is passed unchanged to the web call
     * and echoed back in the result on success.
     */
    override suspend fun deleteCustomGroup(
        name: String,
    ): Result<DeleteCustomGroup> = withContext(dispatcherProvider.compute()) {
        mutex.withLock {
            val result = web.deleteCustomGroup(name)
            result.fold(
                onSuccess = {
                    val response = DeleteCustomGroup(
                        success = true,
                        name = name
                    )
                    Result.success(response)
                },
                onFailure = {
                    val targetException = when (it) {
                        is HttpException -> {
                            CustomGroupApiErrorException(
                                api = API.DeleteCustomGroup,
                                errorCode = CustomGroupProvider.ErrorCode.NETWORK,
                                throwable = it
                            )
                        }

                        is ServerException,
                        is EmptyBodyException -> {
                            CustomGroupApiErrorException(
                                api = API.DeleteCustomGroup,
                                errorCode = CustomGroupProvider.ErrorCode.SERVER,
                                throwable = it
                            )
                        }

                        else -> {
                            CustomGroupApiErrorException(
                                api = API.DeleteCustomGroup,
                                errorCode = CustomGroupProvider.ErrorCode.SERVER,
                                throwable = it
                            )
                        }
                    }
                    Result.failure(targetException)
                }
            )
        }
    }

    /**
     * Performs the same write as addStockInGroup and differs only in the result type and the API
     * tag. data must already lack the removed stock, because the group is replaced with
     * data.stockList as given.
     */
    override suspend fun deleteStockInGroup(
        type: CustomGroupType,
        data: CustomGroupData,
    ): Result<DeleteStockInCustomGroup> =
        withContext(dispatcherProvider.compute()) {
            mutex.withLock {
                val copy = CustomGroup(
                    id = data.docNo,
                    name = data.docName,
                    type = toDocMarketType(type),
                    stockList = data.stockList
                )
                val result = web.updateCustomGroup(copy)
                result.fold(
                    onSuccess = {
                        val response = DeleteStockInCustomGroup(
                            success = true,
                            data = data
                        )
                        Result.success(response)
                    },
                    onFailure = {
                        val targetException = when (it) {
                            is HttpException -> {
                                CustomGroupApiErrorException(
                                    api = API.DeleteStockInGroup,
                                    errorCode = CustomGroupProvider.ErrorCode.NETWORK,
                                    throwable = it
                                )
                            }

                            is ServerException,
                            is EmptyBodyException -> {
                                CustomGroupApiErrorException(
                                    api = API.DeleteStockInGroup,
                                    errorCode = CustomGroupProvider.ErrorCode.SERVER,
                                    throwable = it
                                )
                            }

                            else -> {
                                CustomGroupApiErrorException(
                                    api = API.DeleteStockInGroup,
                                    errorCode = CustomGroupProvider.ErrorCode.SERVER,
                                    throwable = it
                                )
                            }
                        }
                        Result.failure(targetException)
                    }
                )
            }
        }

    /**
     * Loads groups of one market type, then the user configuration, and returns the groups in the
     * configured order. Both calls must succeed. A configuration failure fails the whole fetch
     * even though the groups were already loaded.
     */
    override suspend fun fetchCustomGroupFromServer(
        type: CustomGroupType,
    ): Result<List<CustomGroupData>> =
        withContext(dispatcherProvider.compute()) {
            // Held across both web calls, so no other call on this instance can change groups
            // between the group fetch and the configuration fetch.
            mutex.withLock {
                val docType = toDocMarketType(type)
                // Runs first. If it fails, the configuration is never requested and the error is
                // mapped directly.
                val customGroupResult = web.getCustomGroup(docMarketType = docType)
                customGroupResult.fold(
                    onSuccess = { customGroupList ->
                        val userConfigurationResult = web.getUserConfiguration()
                        userConfigurationResult.fold(
                            onSuccess = { configuration ->
                                val customGroupData = customGroupList
                                    .mapNotNull { customGroup ->
                                        CustomGroupData.migrate(customGroup)
                                    }

                                // Order the groups by the user's saved configuration when present
                                val sortedCustomGroupData = configuration.customGroupOrders?.let {
                                    // Sorts by the order value stored under each docNo. For
                                    // example, orders {A=2, B=1} with server list [A, B] give [B,
                                    // A]. sortedWith is stable, so entries with equal keys keep
                                    // the server order, and groups with no saved order come
                                    // last. When customGroupOrders is null, the
                                    // migrated list is returned as is. Groups that
                                    // CustomGroupData.migrate maps to null were already dropped by
                                    // mapNotNull.
                                    return@let customGroupData.sortedWith(
                                        compareBy(nullsLast()) { data -> it[data.docNo] }
                                    )
                                } ?: customGroupData
                                Result.success(sortedCustomGroupData)
                            },
                            onFailure = { exception ->
                                dealFetchCustomGroupFromServerError(exception)
                            }
                        )
                    },
                    onFailure = {
                        dealFetchCustomGroupFromServerError(it)
                    }
                )
            }
        }

    /**
     * Delegates straight to fetchCustomGroupFromServer. It returns the same ordered list, and its
     * failures carry the FetchCustomGroupFromServer tag rather than FetchCustomGroupRefreshCache.
     */
    override suspend fun fetchCustomGroupRefreshCache(
        type: CustomGroupType,
        ): Result<List<CustomGroupData>> =
        withContext(dispatcherProvider.compute()) {
            // Called without taking the mutex here because the callee locks. Locking here as well
            // would deadlock on the non-reentrant Mutex.
            fetchCustomGroupFromServer(type = type)
        }

    /**
     * Writes the group back with the new name and its current stock list. The result pairs
     * data.docNo with the new name.
     */
    override suspend fun renameCustomGroup(
        type: CustomGroupType,
        data: CustomGroupData,
        name: String
    ): Result<RenameCustomGroup> = withContext(dispatcherProvider.compute()) {
        mutex.withLock {
            // name here is the argument, not data.docName. It is the only field that differs from
            // data in the written document.
            val copy = CustomGroup(
                id = data.docNo,
                name = name,
                type = toDocMarketType(type),
                stockList = data.stockList
            )
            val result = web.updateCustomGroup(copy)
            result.fold(
                onSuccess = {
                    val response = RenameCustomGroup(
                        success = true,
                        id = data.docNo,
                        name = name,
                    )
                    Result.success(response)
                },
                onFailure = {
                    val targetException = when (it) {
                        is HttpException -> {
                            CustomGroupApiErrorException(
                                api = API.RenameCustomGroup,
                                errorCode = CustomGroupProvider.ErrorCode.NETWORK,
                                throwable = it
                            )
                        }

                        is ServerException,
                        is EmptyBodyException -> {
                            CustomGroupApiErrorException(
                                api = API.RenameCustomGroup,
                                errorCode = CustomGroupProvider.ErrorCode.SERVER,
                                throwable = it
                            )
                        }

                        else -> {
                            CustomGroupApiErrorException(
                                api = API.RenameCustomGroup,
                                errorCode = CustomGroupProvider.ErrorCode.SERVER,
                                throwable = it
                            )
                        }
                    }
                    Result.failure(targetException)
                }
            )
        }
    }

    /**
     * Saves the group order in a single updateConfiguration call, not as per-group updates. The
     * order of the data list is what gets persisted. Every group is written with the same market
     * type, docType.
     */
    override suspend fun sortCustomGroup(
        type: CustomGroupType,
        data: List<CustomGroupData>,
    ): Result<SortCustomGroup> =
        withContext(dispatcherProvider.compute()) {
            mutex.withLock {
                val docType = toDocMarketType(type)
                // Each CustomGroupData becomes a full CustomGroup including its stock list, since
                // updateConfiguration takes CustomGroup objects.
                val customGroupList = data.map {
                    CustomGroup(
                        id = it.docNo,
                        name = it.docName,
                        type = docType,
                        stockList = it.stockList
                    )
                }
                // The full list is sent in one call. An empty data list sends an empty list and,
                // on success, returns an empty idList.
                val result = web.updateConfiguration(customGroupList)
                result.fold(
                    onSuccess = {
                        val response = SortCustomGroup(
                            success = true,
                            idList = customGroupList.map {
                                it.id
                            }
                        )
                        Result.success(response)
                    },
                    onFailure = {
                        val targetException = when (it) {
                            is HttpException -> {
                                CustomGroupApiErrorException(
                                    api = API.SortCustomGroup,
                                    errorCode = CustomGroupProvider.ErrorCode.NETWORK,
                                    throwable = it
                                )
                            }

                            is ServerException,
                            is EmptyBodyException -> {
                                CustomGroupApiErrorException(
                                    api = API.SortCustomGroup,
                                    errorCode = CustomGroupProvider.ErrorCode.SERVER,
                                    throwable = it
                                )
                            }

                            else -> {
                                CustomGroupApiErrorException(
                                    api = API.SortCustomGroup,
                                    errorCode = CustomGroupProvider.ErrorCode.SERVER,
                                    throwable = it
                                )
                            }
                        }
                        Result.failure(targetException)
                    }
                )
            }
        }

    /**
     * Stock order is persisted by writing the whole group with stockList in the desired order, so
     * data.stockList must already be rearranged by the caller.
     */
    override suspend fun sortStockInGroup(
        type: CustomGroupType,
        data: CustomGroupData,
    ): Result<SortStockInCustomGroup> =
        withContext(dispatcherProvider.compute()) {
            mutex.withLock {
                val copy = CustomGroup(
                    id = data.docNo,
                    name = data.docName,
                    type = toDocMarketType(type),
                    stockList = data.stockList
                )
                val result = web.updateCustomGroup(copy)
                result.fold(
                    onSuccess = {
                        val response = SortStockInCustomGroup(
                            success = true,
                            data = data
                        )
                        Result.success(response)
                    },
                    onFailure = {
                        val targetException = when (it) {
                            is HttpException -> {
                                CustomGroupApiErrorException(
                                    api = API.SortStockInGroup,
                                    errorCode = CustomGroupProvider.ErrorCode.NETWORK,
                                    throwable = it
                                )
                            }

                            is ServerException,
                            is EmptyBodyException -> {
                                CustomGroupApiErrorException(
                                    api = API.SortStockInGroup,
                                    errorCode = CustomGroupProvider.ErrorCode.SERVER,
                                    throwable = it
                                )
                            }

                            else -> {
                                CustomGroupApiErrorException(
                                    api = API.SortStockInGroup,
                                    errorCode = CustomGroupProvider.ErrorCode.SERVER,
                                    throwable = it
                                )
                            }
                        }
                        Result.failure(targetException)
                    }
                )
            }
        }

    /**
     * Moves stocks with two sequential writes under one lock: first the target group, then the
     * source group only if the first write succeeds. Both data objects must already hold their
     * final stock lists. If the first write fails, the source is untouched. If the second fails,
     * the result is a failure even though the target was already written.
     */
    override suspend fun transferStockToAnotherGroup(
        type: CustomGroupType,
        from: CustomGroupData,
        to: CustomGroupData,
    ): Result<TransferStockToAnotherCustomGroup> =
        withContext(dispatcherProvider.compute()) {
            mutex.withLock {
                val docType = toDocMarketType(type)
                // The target is written first with to.stockList, which must already include the
                // moved stocks.
                val copy = CustomGroup(
                    id = to.docNo,
                    name = to.docName,
                    type = docType,
                    stockList = to.stockList
                )
                // Only a successful target write reaches dealTransferAddSuccess. A failure goes to
                // dealTransferError and ends the transfer.
                val result = web.updateCustomGroup(copy)
                result.fold(
                    onSuccess = {
                        dealTransferAddSuccess(
                            marketType = docType,
                            addTaskSuccess = true,
                            from = from,
                            to = to
                        )
                    },
                    onFailure = {
                        dealTransferError(it)
                    }
                )
            }
        }

    /**
     * Runs only inside transferStockToAnotherGroup's lock, so it must not lock the mutex itself.
     * addTaskSuccess is copied into the result unchanged, and its one caller passes true.
     * deleteTaskSuccess is set true only on the branch where the source write succeeded.
     */
    private suspend fun dealTransferAddSuccess(
        marketType: DocMarketType,
        addTaskSuccess: Boolean,
        from: CustomGroupData,
        to: CustomGroupData,
    ): Result<TransferStockToAnotherCustomGroup> {
        // The caller is already on the compute dispatcher, so this withContext keeps the same
        // dispatcher.
        return withContext(dispatcherProvider.compute()) {
            // Update the source group after the stock was added to the target group
            val copy = CustomGroup(
                id = from.docNo,
                name = from.docName,
                type = marketType,
                stockList = from.stockList
            )
            // A failure of the source write goes through the same dealTransferError as the target
            // write. Both therefore carry the TransferStockToAnotherGroup tag, and the exception
            // alone does not show which write failed.
            web.updateCustomGroup(copy).fold(
                onSuccess = {
                    Result.success(
                        TransferStockToAnotherCustomGroup(
                            addTaskSuccess = addTaskSuccess,
                            deleteTaskSuccess = true,
                            from = from,
                            to = to
                        )
                    )
                },
                onFailure = {
                    dealTransferError(it)
                }
            )
        }
    }

    /**
     * Shared failure mapping for both transfer writes, tagging every error
     * TransferStockToAnotherGroup with NETWORK only for HttpException.
     */
    private fun dealTransferError(
        throwable: Throwable,
    ): Result<TransferStockToAnotherCustomGroup> {
        val targetException = when (throwable) {
            is HttpException -> {
                CustomGroupApiErrorException(
                    api = API.TransferStockToAnotherGroup,
                    errorCode = CustomGroupProvider.ErrorCode.NETWORK,
                    throwable = throwable
                )
            }

            is ServerException,
            is EmptyBodyException -> {
                CustomGroupApiErrorException(
                    api = API.TransferStockToAnotherGroup,
                    errorCode = CustomGroupProvider.ErrorCode.SERVER,
                    throwable = throwable
                )
            }

            else -> {
                CustomGroupApiErrorException(
                    api = API.TransferStockToAnotherGroup,
                    errorCode = CustomGroupProvider.ErrorCode.SERVER,
                    throwable = throwable
                )
            }
        }
        return Result.failure(targetException)
    }

    interface IGetAction {
        @get:StringRes
        val actionName: Int
    }
}
