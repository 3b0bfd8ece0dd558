/*
 * The purchase module's own record of a past purchase, copied from the billing library's record.
 */
package com.privovio.purchase.model.product

data class PurchaseHistoryRecord(
    val quantity: Int,
    val purchaseTime: Long,
    val developerPayload: String,
    val products: List<String>,
    val purchaseToken: String,
    val signature: String
)
