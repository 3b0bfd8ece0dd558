/*
 * Classifies the market a security trades on, with Unknown as fallback.
 */
package com.privovio.authoritypocketorder.model

enum class MarketType {
    // 集中
    Centralized,

    // 櫃買
    OverTheCounter,

    // 興櫃
    Emerging,
    Unknown
}
