/*
 * Lists the states a delegated order can show. Each state carries its display text, a color
 * resource id and a sortOrder rank that runs from 1 to 8 in declaration order.
 */
package com.privovio.authoritypocketorder.model

import com.privovio.authoritypocketorder.R

enum class DelegateTransactionState(
    val text: String,
    val colorId: Int,
    val sortOrder: Int
) {
    DelegateFail("委託失敗", R.color.emily_bullColor, 1),
    DealNotYet("委託成功", R.color.emily_primeColor, 2),
    PartDeal("部分成交", R.color.pocket_color_ff7800, 3),
    AllDeal("全部成交", R.color.emily_lightTextColor, 4),
    DeleteSuccess("刪單成功", R.color.pocket_color_999999, 5),
    ReserveSuccess("預約成功", R.color.pocket_color_39b54a, 6),
    ReserveFail("預約失敗", R.color.pocket_color_ea272d, 7),
    Unknown("未知", R.color.emily_secondaryColor_2, 8)
}
