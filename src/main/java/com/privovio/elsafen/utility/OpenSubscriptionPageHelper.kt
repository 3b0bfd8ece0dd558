/*
 * Opens the store's subscription page for this app and reports where the user opened it from.
 */
package com.privovio.elsafen.utility

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.privovio.elsafen.model.PurchaseFrom
import com.privovio.elsafen.service.FlurryManager

class OpenSubscriptionPageHelper {

    fun openSubscriptionPage(context: Context, from: PurchaseFrom) {
        FlurryManager.iapOpenFrom(from.iapLog.iapOpenPort, from.iapLog.iapSubButtonPort)
        val uri = Uri.parse("https://play.google.com/store/account/subscriptions?package=${context.packageName}")
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
