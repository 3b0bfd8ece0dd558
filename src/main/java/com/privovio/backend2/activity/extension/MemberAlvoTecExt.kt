/*
 * Turns a prize's numeric type code into the matching prize-type variant, filled with that prize's
 * own item data.
 */
package com.privovio.backend2.activity.extension

import com.privovio.backend2.activity.service.api.memberloginreward.data.MemberAlvoTecPrize
import com.privovio.backend2.activity.service.api.memberloginreward.data.MemberAlvoTecPrizeType

val MemberAlvoTecPrize.prizeTypeWithData: MemberAlvoTecPrizeType?
    get() {

        // The result is null when type is null or matches no known code.
        return type?.let {
            MemberAlvoTecPrizeType.valueOf(it)?.let {
                // CMoney has no payload, so it is returned as is; the other variants get a copy
                // whose one field comes from itemId, itemValue or itemData. For example, code 3
                // gives PPoint with count equal to itemValue.
                when (it) {
                    MemberAlvoTecPrizeType.CMoney -> it

                    is MemberAlvoTecPrizeType.Video -> it.copy(videoId = itemId?.toLong())

                    is MemberAlvoTecPrizeType.PPoint -> it.copy(count = itemValue)

                    is MemberAlvoTecPrizeType.VipNote -> it.copy(itemId?.toLong())

                    is MemberAlvoTecPrizeType.Link -> it.copy(url = itemData)
                }
            }
        }
    }
