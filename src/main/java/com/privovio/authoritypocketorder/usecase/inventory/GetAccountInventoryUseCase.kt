/*
 * Logs in with the given account and password, then returns the current inventory; a failure in
 * either step becomes the failed Result.
 */
package com.privovio.authoritypocketorder.usecase.inventory

import com.privovio.authoritypocketorder.usecase.login.LoginUseCase

class GetAccountInventoryUseCase(
    private val loginUseCase: LoginUseCase,
    private val getCurrentInventoryUseCase: GetCurrentInventoryUseCase
) {

    suspend operator fun invoke(
        account: String,
        password: String
    ): Result<List<Inventory>> = runCatching {
        // Login must succeed first, because getOrThrow stops the block before the inventory is
        // fetched.
        loginUseCase.login(account, password).getOrThrow()
        getCurrentInventoryUseCase.invoke().getOrThrow()
    }
}
