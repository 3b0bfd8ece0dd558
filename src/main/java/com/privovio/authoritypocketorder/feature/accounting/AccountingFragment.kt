/*
 * Renders a list of accounting features as a Compose screen and logs analytics when one is picked.
 * AccountingScreen draws a header bar, then one clickable row per AccountingListItem value, and
 * hands the tapped value to onItemClick. The caller decides what a tap does, and can pass the
 * value to logTabClick, which maps it to a fixed tab name and sends one analytics event.
 */
package com.privovio.authoritypocketorder.feature.accounting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import com.privovio.authoritypocketorder.R
import com.privovio.authoritypocketorder.extension.logFirebase
import com.privovio.authoritypocketorder.feature.accounting.settlement.RecentSettlementActivity
import com.privovio.authoritypocketorder.feature.log.AnalysisEvent

/**
 * One rounded row with a label and a right arrow. The modifier order matters: clip comes before
 * background so the fill gets rounded corners, and clickable comes before padding so the whole
 * padded area takes taps.
 */
@Composable
private fun AccountingItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(colorResource(id = R.color.emily_backgroundColor))
            .clickable { onClick() }
            .padding(horizontal = 8.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A weight of 1f with fill set to true makes the label take all leftover width, which
        // pushes the arrow to the row's end.
        Text(
            text = text,
            modifier = Modifier.weight(1f, true),
            color = colorResource(id = R.color.emily_lightTextColor),
            fontSize = 16.sp
        )
        // The arrow is decorative, so it has a null content description and accessibility services
        // skip it.
        Image(
            painterResource(id = R.drawable.pocket_ic_arrow_right),
            modifier = Modifier
                .padding(8.dp),
            contentDescription = null
        )
    }
}

@Composable
fun AccountingScreen(
    onItemClick: (AccountingListItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        // IntrinsicSize.Min sizes the header to its children's minimum intrinsic height. This lets
        // the accent strip's fillMaxHeight match the title text instead of stretching further.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.emily_backgroundColor_2))
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(6.dp)
                    .background(colorResource(id = R.color.emily_primeColor))
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = stringResource(id = R.string.pocket_securities_related_feature),
                color = colorResource(id = R.color.emily_lightTextColor),
                fontSize = 16.sp
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Rows follow the declaration order of AccountingListItem values, and each click
            // lambda captures its own item.
            items(AccountingListItem.values()) { item ->
                val text = stringResource(id = item.textId)
                AccountingItem(
                    text = text,
                    onClick = { onItemClick(item) },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}

@Composable
@Preview(showBackground = true)
private fun Preview() {
    // The preview fills the canvas with the screen's background color and ignores clicks.
    AccountingScreen(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.emily_backgroundColor_2)),
        onItemClick = {}
    )
}

/**
 * Logs the analytics event for a clicked accounting tab.
 */
fun AccountingListItem.logTabClick() {
    // The when has no else branch, so it must cover every AccountingListItem value. Adding a value
    // will not compile until it gets a tab name here. For example, RealizedProfit maps to
    // "RealizedProfit" and BranoNia maps to "Pre-SettlementRiskLimit".
    val tab = when (this) {
        AccountingListItem.RecentSettlement -> "Settlement"
        AccountingListItem.BankAccounting -> "POCWallet"
        AccountingListItem.RealizedProfit -> "RealizedProfit"
        AccountingListItem.JalsaTix -> "Stock-ExchangeStatements"
        AccountingListItem.BranoNia -> "Pre-SettlementRiskLimit"
    }
    // Every tab sends the same event name, and only the "tab" parameter tells the tabs apart.
    logFirebase(AnalysisEvent("POC_AccountingTab_clicked", "tab" to tab))
}

/**
 * Hosts AccountingScreen. Every tap is logged; only RecentSettlement has a screen to open.
 */
class AccountingFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AccountingScreen(onItemClick = {
                    it.logTabClick()
                    if (it == AccountingListItem.RecentSettlement) {
                        startActivity(RecentSettlementActivity.createIntent(requireContext()))
                    }
                })
            }
        }
}
