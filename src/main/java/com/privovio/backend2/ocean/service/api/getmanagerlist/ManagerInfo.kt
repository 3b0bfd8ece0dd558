/*
 * A manager of a channel as the ocean (forum) backend lists it; every field may be missing.
 */
package com.privovio.backend2.ocean.service.api.getmanagerlist

data class ManagerInfo(val channelId: Long? = null, val channelName: String? = null, val image: String? = null)
