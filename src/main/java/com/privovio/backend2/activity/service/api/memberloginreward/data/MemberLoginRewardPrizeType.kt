/*
 * Models login-reward prize kinds as a sealed hierarchy, each kind keyed by a fixed numeric code
 * from 1 to 5. Looking up a code returns a blank variant whose payload is null, and callers fill
 * that payload with copy().
 */
package com.privovio.backend2.activity.service.api.memberloginreward.data

sealed class MemberLoginRewardPrizeType(val code: Int) {
    companion object {
        /**
         * Builds a new list on every access, so each lookup gets fresh default instances.
         */
        val all
            get() = listOf(
                CMoney,
                Video(),
                PPoint(),
                VipNote(),
                Link()
            )

        /**
         * Returns the entry whose code equals the argument, or null for an unknown code such as 0
         * or 6.
         */
        fun valueOf(code: Int): MemberLoginRewardPrizeType? {
            return all.find {
                it.code == code
            }
        }
    }

    /**
     * CMoney帳戶
     */
    object CMoney : MemberLoginRewardPrizeType(1)

    /**
     * 影音授權
     */
    data class Video(val videoId: Long? = null) : MemberLoginRewardPrizeType(2)

    /**
     * P幣
     */
    data class PPoint(val count: Int? = null) : MemberLoginRewardPrizeType(3)

    /**
     * VIP Note
     */
    data class VipNote(val noteId: Long? = null) : MemberLoginRewardPrizeType(4)

    /**
     * 連結集點
     */
    data class Link(val url: String? = null) : MemberLoginRewardPrizeType(5)


}
