/*
 * Carries one settlement row: its formatted date, tomorrow flag and amount.
 */
package com.privovio.authoritypocketorder.feature.accounting.settlement.usecase

data class Settlement(
    val date: String,
    val isTomorrow: Boolean,
    val amount: Long
)
