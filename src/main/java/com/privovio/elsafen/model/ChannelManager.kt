/*
 * Who runs a channel: its creator and its managers.
 */
package com.privovio.elsafen.model

data class ChannelManager(val creator: Member, val manager: List<Member> = emptyList()) {

    /** A member's channel id, name and picture. */
    data class Member(val id: Long = 0, val name: String? = null, val image: String? = null)
}
