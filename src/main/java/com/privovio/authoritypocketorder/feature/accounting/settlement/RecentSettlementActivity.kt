/*
 * Shows the recent-settlement screen. A Koin-injected view model exposes a state flow, and the
 * Compose content collects it and passes each value to a list inside a scaffold with a
 * centered-title app bar, whose back button finishes the activity. A failed fetch shows a toast.
 *
 * Renders a list of settlements as a two-column table in Compose. A header row labels the date and
 * amount columns, and a lazy list below it holds one row per settlement with alternating
 * background colors. Each row shows the date, plus a highlighted suffix when the settlement falls
 * tomorrow. It also shows the signed amount, colored by its sign.
 */
package com.privovio.authoritypocketorder.feature.accounting.settlement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.privovio.authoritypocketorder.R
import com.privovio.authoritypocketorder.common.CenterTextAppBar
import com.privovio.authoritypocketorder.feature.accounting.settlement.usecase.Settlement
import java.text.DecimalFormat
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 近期結算流程
 */
class RecentSettlementActivity: ComponentActivity() {

    companion object {
        /**
         * The intent carries no extras, so what the screen shows depends only on the view model.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, RecentSettlementActivity::class.java)
        }
    }

    private val viewModel: RecentSettlementViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // remember keeps one lambda across recompositions, so the app bar gets the same
            // callback each time the state changes.
            val onBackButtonClick = remember {
                { finish() }
            }
            val state by viewModel.state.collectAsState()
            val isError by viewModel.isError.collectAsState()
            LaunchedEffect(isError) {
                if (isError) Toast.makeText(this@RecentSettlementActivity, "取得交割資料錯誤", Toast.LENGTH_SHORT).show()
            }
            Scaffold(modifier = Modifier.fillMaxSize(), topBar = {
                CenterTextAppBar(
                    centerText = stringResource(id = R.string.pocket_recent_settlement),
                    onBackButtonClick = onBackButtonClick,
                    modifier = Modifier.fillMaxWidth()
                )
            }) {
                // padding(it) applies the scaffold's inner padding so the list starts below the
                // top bar.
                RecentSettlementScreen(settlements = state, modifier = Modifier
                    .fillMaxSize()
                    .padding(it))
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // The sample data covers a positive, a negative and a zero amount, so all three color branches
    // of getIntegerColor appear in the preview, along with one tomorrow row.
    Settlement("2021/09/22", false, 123456).also {
        Settlement("2021/09/23", true, -7890).also { tomorrow ->
            Settlement("2021/09/24", false, 0).also { nextDay ->
                RecentSettlementScreen(listOf(it, tomorrow, nextDay), Modifier.fillMaxSize())
            }
        }
    }
}

@Composable
fun RecentSettlementScreen(
    settlements: List<Settlement>,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first in the chain, so whatever it sets is applied before the
    // full-size fill and the screen background.
    Column(
        modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.emily_backgroundColor)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 48dp horizontal padding and the two weight(1f) halves match the item rows, which
        // keeps the header labels aligned over their columns.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 48.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = "交割日期",
                modifier = Modifier.weight(1f),
                color = colorResource(id = R.color.emily_secondaryColor_2),
                fontSize = 14.sp,
                textAlign = TextAlign.Start,
            )

            Text(
                text = "應收付金額(台幣)",
                modifier = Modifier.weight(1f),
                color = colorResource(id = R.color.emily_secondaryColor_2),
                fontSize = 14.sp,
                textAlign = TextAlign.End,
            )
        }

        LazyColumn(
            Modifier.fillMaxSize()
        ) {

            // Items are keyed by count, and getOrNull returns from the item lambda for an index
            // outside the list, so that slot draws nothing instead of throwing.
            items(settlements.size) { index ->
                val settlement = settlements.getOrNull(index) ?: return@items
                // Even indexes get the alternate color and odd ones the screen color. Index 0 gets
                // backgroundColor_2 and index 1 gets backgroundColor, so the first row always
                // stands out.
                val backgroundColorId = if (index % 2 == 0)
                    R.color.emily_backgroundColor_2
                else
                    R.color.emily_backgroundColor

                // The background is placed before the padding in the chain, so the stripe color
                // also fills the 20dp padded area around the content.
                SettlementItem(
                    settlement = settlement,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = backgroundColorId))
                        .padding(horizontal = 48.dp, vertical = 20.dp)
                )
            }
        }
    }
}


@Composable
fun SettlementItem(
    settlement: Settlement,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {

        // The date text gets an extra span only when isTomorrow is true. Otherwise it is just the
        // raw date string.
        val date = buildAnnotatedString {
            // 顯示日期
            append(settlement.date)

            if (settlement.isTomorrow) {
                // 顯示 明天
                withStyle(style = SpanStyle(color = colorResource(id = R.color.emily_primeColor))) {
                    append(" 明天")
                }
            }

        }

        // When isTomorrow is true, the base color is the same prime color as the suffix span, so
        // the whole date reads in one highlight color.
        Text(
            text = date,
            modifier = Modifier.weight(1f),
            fontSize = 16.sp,
            color = colorResource(
                id = if (settlement.isTomorrow)
                    R.color.emily_primeColor
                else
                    R.color.emily_secondaryColor_2
            ),
            textAlign = TextAlign.Start,
        )

        Text(
            text = settlement.amount.formatAmount(),
            modifier = Modifier.weight(1f),
            fontSize = 16.sp,
            color = settlement.amount.getIntegerColor(),
            textAlign = TextAlign.End,
        )
    }
}

/**
 * Positive amounts map to the bull color, negative amounts to the bear color, and zero to the
 * light text color.
 */
@Composable
private fun Long.getIntegerColor(): Color = colorResource(
    id = when {
        this > 0L -> {
            R.color.emily_bullColor
        }
        this < 0L -> {
            R.color.emily_bearColor
        }
        else -> {
            R.color.emily_lightTextColor
        }
    }
)

/**
 * The pattern has separate positive and negative subpatterns, with thousands grouping and no
 * decimals. For example, 123456 gives "+123,456" and -7890 gives "-7,890". Zero takes the positive
 * subpattern and gives "+0".
 */
private fun Long.formatAmount() : String = DecimalFormat("+#,##0;-#,##0").format(this)
