package com.privovio.authoritypocketorder.feature.deal

import androidx.compose.runtime.Stable
import com.privovio.authoritypocketorder.model.Commodity
import com.privovio.authoritypocketorder.model.DelegateCondition
import com.privovio.authoritypocketorder.model.MarketHours
import com.privovio.authoritypocketorder.model.MarketType
import com.privovio.authoritypocketorder.model.TradeType
import com.privovio.authoritypocketorder.model.TransactionType
import com.privovio.authoritypocketorder.model.TransactionUnit
import java.math.BigDecimal
import java.util.Date

// 成交單項目
@Stable
data class DealItem(
    val id: String,
    // 商品
    val commodity: Commodity,
    // 交易類別
    val tradeType: TradeType,
    // 交易種類
    val transactionType: TransactionType,
    // 委託條件
    val delegateCondition: DelegateCondition,
    // 交易市場
    val marketType: MarketType,
    val price: BigDecimal?,
    val volume: Long,
    val amount: BigDecimal?,
    // 成交時間
    val dealDate: Date?,
    // 委託書號
    val consignmentId: String,
    // 交易來源
    val source: String,
    // 交易時段
    val marketHours: MarketHours,
    // 交易單位
    val transactionUnit: TransactionUnit,
)
