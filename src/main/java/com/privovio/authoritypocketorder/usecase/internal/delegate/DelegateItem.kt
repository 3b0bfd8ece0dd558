/*
 * Holds one delegate order as an immutable value for display and editing: its commodity, whether
 * it may be deleted or have its volume or price changed, its state and types, identifiers,
 * volumes, prices, dates, and a TDCC error code and message.
 */
package com.privovio.authoritypocketorder.usecase.internal.delegate

import androidx.compose.runtime.Stable
import com.privovio.authoritypocketorder.model.Commodity
import com.privovio.authoritypocketorder.model.DelegateCondition
import com.privovio.authoritypocketorder.model.DelegateTransactionState
import com.privovio.authoritypocketorder.model.MarketHours
import com.privovio.authoritypocketorder.model.MarketType
import com.privovio.authoritypocketorder.model.PriceType
import com.privovio.authoritypocketorder.model.TradeType
import com.privovio.authoritypocketorder.model.TransactionType
import com.privovio.authoritypocketorder.model.TransactionUnit
import java.math.BigDecimal
import java.util.Date

@Stable
internal data class DelegateItem(
    val commodity: Commodity,
    val canDelete: Boolean,
    val canChangeVolume: Boolean,
    val canChangePrice: Boolean,
    val transactionState: DelegateTransactionState,
    val marketType: MarketType,
    val delegateCondition: DelegateCondition,
    val delegateType: DelegateType,
    val delegateId: String,
    val reserveId: String,
    val tradeType: TradeType,
    val transactionType: TransactionType,
    val priceType: PriceType,
    val originalDelegateVolume: Long,
    val delegatePrice: BigDecimal?,
    val hasDealVolume: Long,
    val dealAveragePrice: BigDecimal?,
    val hasCanceledVolume: Long,
    val delegateDate: Date?,
    val tradeDate: Date?,
    val errorCodeTDCC: String,
    val errorMsgTDCC: String,
    val marketHours: MarketHours,
    val transactionUnit: TransactionUnit,
)
