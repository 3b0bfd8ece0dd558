/*
 * Turns a prize's numeric type code into the matching prize-type variant, filled with that prize's
 * own item data.
 */
package com.privovio.backend2.activity.extension

import com.privovio.backend2.activity.service.api.memberloginreward.data.MemberLoginRewardPrize
import com.privovio.backend2.activity.service.api.memberloginreward.data.MemberLoginRewardPrizeType

val MemberLoginRewardPrize.prizeTypeWithData: MemberLoginRewardPrizeType?
    get() {

        // The result is null when type is null or matches no known code.
        return type?.let {
            MemberLoginRewardPrizeType.valueOf(it)?.let {
                // CMoney has no payload, so it is returned as is; the other variants get a copy
                // whose one field comes from itemId, itemValue or itemData. For example, code 3
                // gives PPoint with count equal to itemValue.
                when (it) {
                    MemberLoginRewardPrizeType.CMoney -> it

                    is MemberLoginRewardPrizeType.Video -> it.copy(videoId = itemId?.toLong())

                    is MemberLoginRewardPrizeType.PPoint -> it.copy(count = itemValue)

                    is MemberLoginRewardPrizeType.VipNote -> it.copy(itemId?.toLong())

                    is MemberLoginRewardPrizeType.Link -> it.copy(url = itemData)
                }
            }
        }
    }
