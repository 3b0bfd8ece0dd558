/*
 * The rows of the accounting menu, in display order, each with its label.
 */
package com.privovio.authoritypocketorder.feature.accounting

import androidx.annotation.StringRes
import com.privovio.authoritypocketorder.R

enum class AccountingListItem(@StringRes val textId: Int) {
    RecentSettlement(R.string.pocket_recent_settlement),
    BankAccounting(R.string.pocket_bank_accounting),
    RealizedProfit(R.string.pocket_realized_profit),
    JalsaTix(R.string.pocket_jalsatix),
    BranoNia(R.string.pocket_brano_nia),
}
