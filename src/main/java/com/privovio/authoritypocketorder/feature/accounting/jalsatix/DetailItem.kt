/*
 * Defines the rows of a history statement detail view, each row pairing a title string and a
 * colour resource with a rule that turns a TradeStatement into display text. Every enum entry
 * overrides getContent to pick and format one statement field. Callers render a row by invoking
 * Composable on the entry, which looks up the entry's title and colour and lays out the title and
 * value side by side. Because getContent is protected, formatting is reached only through
 * Composable, so any new row needs only a new entry with its own override.
 */
package com.privovio.authoritypocketorder.feature.accounting.jalsatix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.privovio.authoritypocketorder.R
import com.privovio.authoritypocketorder.extension.getTextDp
import com.privovio.authoritypocketorder.feature.accounting.jalsatix.usecase.TradeStatement
import com.privovio.bratelin.extension.getTaipeiTimeZone
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Detail item
 */
enum class DetailItem(val titleId: Int, val colorId: Int) {

    /**
     * A new SimpleDateFormat is built on each call with the Taipei time zone, so the day shown
     * follows Taipei rather than the device zone; for example, an instant at 23:30 UTC falls at
     * 07:30 the next day in Taipei (UTC+8) and shows that next date.
     */
    Date(R.string.pocket_trade_date, R.color.emily_lightTextColor) {
        @Composable
        override fun getContent(statement: TradeStatement) = SimpleDateFormat(
            "yyyy/MM/dd",
            Locale.TAIWAN
        ).apply { timeZone = getTaipeiTimeZone() }.format(statement.date.timeInMillis)
    },
    /**
     * The two display texts are joined with no separator, so the result reads as one label made of
     * the transaction type followed by the trade type.
     */
    Type(R.string.pocket_delegate_type, R.color.emily_lightTextColor) {
        @Composable
        override fun getContent(statement: TradeStatement) = statement.run {
            "${getDisplayText(transactionType)}${getDisplayText(tradeType)}"
        }
    },
    /**
     * The "0.00" pattern always gives exactly two decimals with no thousands grouping: 1234.5
     * becomes "1234.50". DecimalFormat rounds HALF_EVEN by default.
     */
    Price(R.string.pocket_deal_price_full, R.color.emily_lightTextColor) {
        @Composable
        override fun getContent(statement: TradeStatement) = DecimalFormat("0.00").format(
            statement.averagePrice
        )
    },
    /**
     * The "#,##0" pattern, shared by every amount row below, groups thousands and drops decimals:
     * 12345.6 becomes "12,346" and 0 becomes "0".
     */
    Volume(R.string.pocket_deal_volume_full, R.color.emily_lightTextColor) {
        @Composable
        override fun getContent(statement: TradeStatement) = DecimalFormat("#,##0").format(
            statement.volume
        )
    },

    /**
     * This entry uses a colour resource different from the default row colour, and Composable
     * applies it to both the title and the value.
     */
    NetAmount(
        R.string.pocket_net_amount_in_dollar_full,
        R.color.emily_secondaryColor_2
    ) {
        @Composable
        override fun getContent(statement: TradeStatement) = DecimalFormat("#,##0").format(
            statement.netAmount
        )
    },
    Fee(R.string.pocket_fee, R.color.emily_lightTextColor) {
        @Composable
        override fun getContent(statement: TradeStatement) = DecimalFormat("#,##0").format(
            statement.fee
        )
    },
    TransactionTax(R.string.pocket_transaction_tax, R.color.emily_lightTextColor) {
        @Composable
        override fun getContent(statement: TradeStatement) = DecimalFormat("#,##0").format(
            statement.transactionTax
        )
    },
    SecuritiesTransactionTax(
        R.string.pocket_securities_transaction_tax,
        R.color.emily_lightTextColor
    ) {
        @Composable
        override fun getContent(statement: TradeStatement) = DecimalFormat("#,##0").format(
            statement.securitiesTransactionTax
        )
    },
    /**
     * Like NetAmount, this row uses the second colour resource for both its title and its value.
     */
    SupplementaryPremium(
        R.string.pocket_supplementary_premium,
        R.color.emily_secondaryColor_2
    ) {
        @Composable
        override fun getContent(statement: TradeStatement) = DecimalFormat("#,##0").format(
            statement.supplementaryPremium
        )
    },
    /**
     * The consignment id is returned as stored, with no number formatting.
     */
    ConsignmentId(
        R.string.pocket_consignment_id,
        R.color.emily_lightTextColor,
    ) {
        @Composable
        override fun getContent(statement: TradeStatement) = statement.consignmentId
    },
    MarginDeposit(R.string.pocket_margin_deposit, R.color.emily_lightTextColor) {
        @Composable
        override fun getContent(statement: TradeStatement) = DecimalFormat("#,##0").format(
            statement.marginTradeDeposit
        )
    },
    ShortDeposit(R.string.pocket_short_deposit, R.color.emily_lightTextColor) {
        @Composable
        override fun getContent(statement: TradeStatement) = DecimalFormat("#,##0").format(
            statement.shortSellDeposit
        )
    },
    MarginInterest(R.string.pocket_margin_interest, R.color.emily_lightTextColor) {
        @Composable
        override fun getContent(statement: TradeStatement) = DecimalFormat("#,##0").format(
            statement.marginInterest
        )
    },
    ShortInterest(R.string.pocket_short_interest, R.color.emily_lightTextColor) {
        @Composable
        override fun getContent(statement: TradeStatement) = DecimalFormat("#,##0").format(
            statement.shortSellPurchase
        )
    },
    ShortFee(R.string.pocket_short_fee, R.color.emily_lightTextColor) {
        @Composable
        override fun getContent(statement: TradeStatement) = DecimalFormat("#,##0").format(
            statement.shortSellFee
        )
    },
    DownPayment(R.string.pocket_down_payment, R.color.emily_lightTextColor) {
        @Composable
        override fun getContent(statement: TradeStatement) = DecimalFormat("#,##0").format(
            statement.marginTradePurchase
        )
    },
    BorrowFee(R.string.pocket_borrow_fee, R.color.emily_lightTextColor) {
        @Composable
        override fun getContent(statement: TradeStatement) = DecimalFormat("#,##0").format(
            statement.shortSellLendingAuctionFee
        )
    };

    @Composable
    protected abstract fun getContent(statement: TradeStatement): String

    /**
     * Renders one top-aligned row in which the title keeps its natural width and the value takes
     * the rest of the line.
     */
    @Composable
    fun Composable(statement: TradeStatement, modifier: Modifier = Modifier) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(titleId),
                color = colorResource(id = colorId),
                fontSize = getTextDp(fontSize = 17)
            )
            // weight(1f) stretches this Text over the space left after the title, and
            // TextAlign.End then pins the value to the row's right edge, whatever the title's
            // length.
            Text(
                text = getContent(statement),
                modifier = Modifier.weight(1f),
                color = colorResource(id = colorId),
                fontSize = getTextDp(fontSize = 17),
                textAlign = TextAlign.End,
            )
        }
    }
}
