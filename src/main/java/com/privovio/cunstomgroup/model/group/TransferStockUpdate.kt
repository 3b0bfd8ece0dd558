/*
 * Writes the source group's stock list to the server when a transfer is requested, then reports
 * the outcome as a transfer record or as the repository's mapped error.
 */
package com.privovio.cunstomgroup.model.group

import com.privovio.backend2.customgroup2.service.api.data.CustomGroup
import com.privovio.backend2.customgroup2.service.api.data.DocMarketType
import com.privovio.cunstomgroup.model.group.vo.TransferStockToAnotherCustomGroup

suspend fun transferStockUpdate(
    input: Boolean,
    out: CustomGroupData,
    into: CustomGroupData,
    type: DocMarketType,
    customGroupApiRepository: CustomGroupApi
): Result<TransferStockToAnotherCustomGroup> {
    // When input is false, no request is sent and the success result carries false.
    if (!input) {
        return Result.success(TransferStockToAnotherCustomGroup(input, out, into))
    }
    val requestBody = CustomGroup(doc = out.docNo, title = out.docName, type = type, list = out.stockList)
    val result = customGroupApiRepository.web.updateCustomGroup(requestBody)
    // Any failure from updateCustomGroup is passed to dealTransferError, whose result is returned
    // in place of success.
    return result.exceptionOrNull()?.let {
        customGroupApiRepository.dealTransferError(it)
    } ?: kotlin.run {
        Result.success(TransferStockToAnotherCustomGroup(true, out, into))
    }
}
