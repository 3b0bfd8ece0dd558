/*
 * Classifies a delegate item as a reserved order, an in-market order, or Unknown.
 */
package com.privovio.authoritypocketorder.usecase.internal.delegate

internal enum class DelegateType {
    // 預約單
    Reserve,

    // 在市場單
    InMarket,

    Unknown
}
