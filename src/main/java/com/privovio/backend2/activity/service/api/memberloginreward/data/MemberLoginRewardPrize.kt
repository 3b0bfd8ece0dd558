/*
 * One login-reward prize as the backend sends it: a type code and the item fields the type reads.
 */
package com.privovio.backend2.activity.service.api.memberloginreward.data

import com.google.gson.annotations.SerializedName

data class MemberLoginRewardPrize(
    @SerializedName("type") val type: Int?,
    @SerializedName("itemId") val itemId: Long?,
    @SerializedName("itemValue") val itemValue: Int?,
    @SerializedName("itemData") val itemData: String?
)
