/*
 * Builds settlement entries for the current account. It reads the user's current account, fetches
 * that account's delivery details, and turns each entry into a Settlement with a Taipei-time date
 * string and a flag for whether it falls tomorrow.
 */
package com.privovio.authoritypocketorder.feature.accounting.settlement.usecase

import com.privovio.authoritypocketorder.extension.getDateFormatter
import com.privovio.authoritypocketorder.extension.parse
import com.privovio.pocket_domain.tw.usecase.account.TwGetPocketUserInfoUseCase
import com.privovio.pocket_domain.tw.usecase.delivery.TwGetDeliveryDetailUseCase
import com.privovio.bratelin.extension.getTaipeiTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar

class GetRecentSettlementUseCase(
    private val deliveryDetailUseCase: TwGetDeliveryDetailUseCase,
    private val userInfoUseCase: TwGetPocketUserInfoUseCase
) {

    private fun Calendar.formatDate(): String = "yyyy/MM/dd".getDateFormatter().format(timeInMillis)

    /**
     * A failure from either use case is rethrown inside runCatching and comes back as a failed
     * Result rather than an exception.
     */
    suspend operator fun invoke(): Result<List<Settlement>> = withContext(Dispatchers.Default) {
        runCatching {
            val currentAccount = userInfoUseCase().mapCatching { it.currentAccount }.getOrThrow()
            val response = deliveryDetailUseCase(
                TwGetDeliveryDetailUseCase.Request(
                    currentAccount.branchId,
                    currentAccount.name
                )
            ).getOrThrow()

            // Both sides are compared as yyyy/MM/dd strings, so a delivery exactly one calendar
            // day after today in Taipei time matches whatever its time of day.
            val tomorrowDate = getTaipeiTime().apply {
                add(Calendar.DATE, 1)
            }.formatDate()

            // Entries whose delivery date cannot be parsed are skipped
            response.deliveryDetails.mapNotNull { item ->
                item.deliveryDate.parse("yyyyMMdd")?.let {
                    val date = getTaipeiTime(it.time).formatDate()
                    Settlement(
                        date = date,
                        isTomorrow = date == tomorrowDate,
                        amount = item.receivableOrPayableMoney?.toLong() ?: 0L
                    )
                }
            }
        }
    }
}
