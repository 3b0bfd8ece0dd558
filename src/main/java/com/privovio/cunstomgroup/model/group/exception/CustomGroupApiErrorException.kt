/*
 * A failed custom-group call: which step failed, whether the network or the server refused it,
 * and the original failure.
 */
package com.privovio.cunstomgroup.model.group.exception

import com.privovio.cunstomgroup.model.group.CustomGroupApi
import com.privovio.cunstomgroup.model.group.CustomGroupProvider

internal class CustomGroupApiErrorException(
    val api: CustomGroupApi.IGetAction,
    val errorCode: CustomGroupProvider.ErrorCode,
    throwable: Throwable
) : Exception(throwable)
