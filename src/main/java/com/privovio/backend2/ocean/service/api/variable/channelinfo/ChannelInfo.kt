/*
 * Wraps a member's channel: id, name and picture, each optional.
 */
package com.privovio.backend2.ocean.service.api.variable.channelinfo

class ChannelInfo {
    data class MemberChannelInfo(val channelId: Long? = null, val channelName: String? = null, val image: String? = null)
}
