/*
 * The display names the statement rows show for a transaction type and a buy/sell side.
 */
package com.privovio.authoritypocketorder.feature.accounting.jalsatix

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.privovio.authoritypocketorder.model.TransactionType
import com.privovio.authoritypocketorder.model.getTypeNameId
import com.privovio.authoritypocketorder.model.toTradeType
import com.privovio.pocket_domain.tw.model.data.TwBuySellType

@Composable
fun getDisplayText(type: TransactionType): String = stringResource(type.getTypeNameId())

@Composable
fun getDisplayText(type: TwBuySellType?): String = stringResource(type.toTradeType().getTypeNameId())
