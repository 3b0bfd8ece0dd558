/*
 * Converts a Play Billing purchase history record into the module's own PurchaseHistoryRecord. It
 * copies quantity, purchase time, payload, product list, token and signature one to one, and it is
 * internal, so only this module calls it.
 */
package com.privovio.purchase.extension

import com.android.billingclient.api.PurchaseHistoryRecord as BillingPurchaseHistoryRecord

/**
 * 轉換為模組產品記錄物件
 */
internal fun BillingPurchaseHistoryRecord.asModuleProductDetailsRecord(): com.privovio.purchase.model.product.PurchaseHistoryRecord {
    return com.privovio.purchase.model.product.PurchaseHistoryRecord(
        quantity = quantity,
        purchaseTime = purchaseTime,
        developerPayload = developerPayload,
        products = products,
        purchaseToken = purchaseToken,
        signature = signature
    )
}
