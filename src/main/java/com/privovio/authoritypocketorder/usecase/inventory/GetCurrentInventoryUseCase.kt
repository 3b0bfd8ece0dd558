/*
 * Collects the real-time inventory of every account the pocket user holds and converts each record
 * into a local Inventory. It fetches the user info once, then queries each account's real-time
 * inventory in turn. Market and transaction types are mapped to local enums, and the results are
 * appended to one list. The work runs on Dispatchers.Default inside runCatching, so the first
 * failing call ends the loop and the whole call returns a failure rather than a partial list.
 */
package com.privovio.authoritypocketorder.usecase.inventory

import com.privovio.pocket_domain.tw.model.data.TwTradingMarket
import com.privovio.pocket_domain.tw.model.data.TwTransactionType
import com.privovio.pocket_domain.tw.usecase.account.TwGetPocketUserInfoUseCase
import com.privovio.pocket_domain.tw.usecase.inventory.TwGetRTInventoryUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 取得所有帳戶的即時庫存
 */
class GetCurrentInventoryUseCase(
    private val pocketUserInfoUseCase: TwGetPocketUserInfoUseCase,
    private val realtimeInventoryUseCase: TwGetRTInventoryUseCase
) {

    suspend operator fun invoke(): Result<List<Inventory>> {
        return withContext(Dispatchers.Default) {
            kotlin.runCatching {
                val rtInventories = arrayListOf<Inventory>()
                // If there are no accounts, the result is a successful empty list.
                pocketUserInfoUseCase.invoke()
                    .getOrThrow()
                    .accounts
                    .forEach { account ->
                        val result = realtimeInventoryUseCase.invoke(
                            request = TwGetRTInventoryUseCase.Request(
                                branchId = account.branchId,
                                orderAccount = account.name,
                                marketType = null,
                                commodityId = null
                            )
                        ).getOrThrow()
                        // Records keep the order in which the service returned them, and an
                        // account with no records adds nothing.
                        val inventories = result.inventories
                            .map { twRTInventory ->
                                val marketType: Inventory.MarketType = when (twRTInventory.tradingMarket) {
                                    TwTradingMarket.Tse -> Inventory.MarketType.Tse
                                    TwTradingMarket.Otc -> Inventory.MarketType.Otc
                                    TwTradingMarket.Emerging -> Inventory.MarketType.Emerging
                                    // A record with no trading market maps to Unknown instead of
                                    // failing the whole call.
                                    null -> Inventory.MarketType.Unknown
                                }
                                // Only Money, MarginPurchase and ShortSale have local
                                // counterparts, and every other transaction type falls to Unknown
                                // through else.
                                val transactionType: Inventory.TransactionType =
                                    when (twRTInventory.transactionType) {
                                        TwTransactionType.Money -> Inventory.TransactionType.CurrentStock
                                        TwTransactionType.MarginPurchase -> Inventory.TransactionType.MarginTrade
                                        TwTransactionType.ShortSale -> Inventory.TransactionType.ShortSale
                                        else -> Inventory.TransactionType.Unknown
                                    }
                                // Cost and volume pass through unchanged and may be null, and
                                // volume is taken from the real-time inventory volume.
                                Inventory(
                                    commodityId = twRTInventory.commodityId,
                                    cost = twRTInventory.cost,
                                    volume = twRTInventory.realtimeInventoryVolume,
                                    marketType = marketType,
                                    transactionType = transactionType
                                )
                            }
                        // Rows are appended in account order, so the final list is grouped by
                        // account but records no account for each row.
                        rtInventories.addAll(inventories)
                    }
                rtInventories
            }
        }
    }
}
