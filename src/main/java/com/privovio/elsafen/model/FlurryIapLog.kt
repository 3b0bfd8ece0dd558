/*
 * Bundles an IAP open port with an optional button port for logging.
 */
package com.privovio.elsafen.model

import com.privovio.elsafen.service.FlurryManager

data class FlurryIapLog(
    val iapOpenPort: FlurryManager.IapOpenPort,
    val iapSubButtonPort: FlurryManager.IapSortButtonPort?
)
