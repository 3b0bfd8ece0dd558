/*
 * Holds what the ETF list screen shows: the rows and the chosen sort. Each SortOption supplies an
 * ascending and a descending Comparator over EtfItem, read through the ItemComparator
 * interface. Presumably a caller pairs one option with a SortOrder inside SortState and then picks
 * the matching comparator to order items. Every option places items whose key is missing after all
 * items that have one, in both directions.
 */
package com.privovio.elsafen.view.emily.evviza.ui

import com.privovio.torbetra.ui.models.SortOrder
import java.util.Date

/**
 * Defaults to an empty list sorted by price spectrum in ascending order, so a fresh state needs no
 * arguments.
 */
data class EtfUiState(
	val sortState: SortState<EtfItem> = SortState(SortOrder.ASCENDING, SortOption.PRICE_SPECTRUM),
	val items: List<EtfItem> = emptyList(),
) {
	/**
	 * Each getter builds a new Comparator on every read. Most options compare one nullable field
	 * by its natural order, and only EX_DIVIDEND_DATE needs its own logic.
	 */
	enum class SortOption : ItemComparator<EtfItem> {
		COMM_KEY {
			override val ascendingComparator: Comparator<in EtfItem>
				get() = compareBy(nullsLast(naturalOrder())) { it.commKey }

			// compareByDescending reverses the whole nullsFirst comparator, so nulls end up last
			// here too, matching the ascending side.
			override val descendingComparator: Comparator<in EtfItem>
				get() = compareByDescending(nullsFirst(naturalOrder())) { it.commKey }
		},
		PRICE {
			override val ascendingComparator: Comparator<in EtfItem>
				get() = compareBy(nullsLast(naturalOrder())) { it.price }

			override val descendingComparator: Comparator<in EtfItem>
				get() = compareByDescending(nullsFirst(naturalOrder())) { it.price }
		},
		NET_VALUE_PER_SHARE {
			override val ascendingComparator: Comparator<in EtfItem>
				get() = compareBy(nullsLast(naturalOrder())) { it.netValuePerShare }

			override val descendingComparator: Comparator<in EtfItem>
				get() = compareByDescending(nullsFirst(naturalOrder())) { it.netValuePerShare }
		},
		PRICE_DIFFERENCE {
			override val ascendingComparator: Comparator<in EtfItem>
				get() = compareBy(nullsLast(naturalOrder())) { it.priceDifference }

			override val descendingComparator: Comparator<in EtfItem>
				get() = compareByDescending(nullsFirst(naturalOrder())) { it.priceDifference }
		},
		PRICE_SPECTRUM {
			override val ascendingComparator: Comparator<in EtfItem>
				get() = compareBy(nullsLast(naturalOrder())) { it.priceSpectrum }

			override val descendingComparator: Comparator<in EtfItem>
				get() = compareByDescending(nullsFirst(naturalOrder())) { it.priceSpectrum }
		},
		TOTAL_MARKET_VALUE_IN_BILLION {
			override val ascendingComparator: Comparator<in EtfItem>
				get() = compareBy(nullsLast(naturalOrder())) { it.totalMarketValueInBillion }

			override val descendingComparator: Comparator<in EtfItem>
				get() = compareByDescending(nullsFirst(naturalOrder())) { it.totalMarketValueInBillion }
		},
		LATEST_DIVIDEND_YIELD_RATE {
			override val ascendingComparator: Comparator<in EtfItem>
				get() = compareBy(nullsLast(naturalOrder())) { it.latestDividendYieldRate }

			override val descendingComparator: Comparator<in EtfItem>
				get() = compareByDescending(nullsFirst(naturalOrder())) { it.latestDividendYieldRate }
		},
		/**
		 * Worked example with now at day 10 and dates 12, 15, 8, 3 and none: ascending gives 12,
		 * 15, 8, 3, none, and descending gives 3, 8, 15, 12, none.
		 */
		EX_DIVIDEND_DATE {
			// Upcoming dates first (nearest first), then past dates (most recent first), missing dates last.
			private fun compareExDividendDateAscending(
				item: EtfItem,
				other: EtfItem,
			): Int {
				// A new Date is read for each pair compared, so "now" is taken at comparison time
				// rather than fixed for the whole sort.
				val now = Date()
				// When an item has no ex-dividend date, its ex-right date is used instead. Only
				// when both are null does the item count as missing.
				val firstDate = item.exDividendDate ?: item.exRightDate
				val secondDate = other.exDividendDate ?: other.exRightDate
				return when {
					firstDate == secondDate -> 0
					firstDate == null -> 1
					secondDate == null -> -1
					// Future dates compare by raw time, so the nearest comes first, while past
					// dates compare in reverse, so the most recent comes first.
					firstDate.time > now.time && secondDate.time > now.time -> firstDate.time.compareTo(secondDate.time)
					firstDate.time < now.time && secondDate.time < now.time -> secondDate.time.compareTo(firstDate.time)
					// In a mixed pair the date not before now comes ahead of the past one. That
					// puts the whole upcoming block ahead of the past block.
					firstDate.time >= now.time -> -1
					else -> 1
				}
			}

			// Reverse of the ascending order, still with missing dates last.
			private fun compareExDividendDateDescending(
				item: EtfItem,
				other: EtfItem,
			): Int {
				val now = Date()
				// The two items are swapped here, which flips the future and past orderings. The
				// null branches are inverted as well, so missing dates still end up last.
				val firstDate = other.exDividendDate ?: other.exRightDate
				val secondDate = item.exDividendDate ?: item.exRightDate
				return when {
					firstDate == secondDate -> 0
					firstDate == null -> -1
					secondDate == null -> 1
					firstDate.time > now.time && secondDate.time > now.time -> firstDate.time.compareTo(secondDate.time)
					firstDate.time < now.time && secondDate.time < now.time -> secondDate.time.compareTo(firstDate.time)
					// When the date from other is in the past, item is ranked after it, so past
					// dates lead in descending order.
					firstDate.time < now.time -> 1
					else -> -1
				}
			}

			// Wraps the private two-argument function as a Comparator through a function
			// reference.
			override val ascendingComparator: Comparator<in EtfItem>
				get() = Comparator(::compareExDividendDateAscending)

			override val descendingComparator: Comparator<in EtfItem>
				get() = Comparator(::compareExDividendDateDescending)
		},
		/**
		 * From here on, each option again uses a plain nullable-field comparison with nulls placed
		 * last in both directions.
		 */
		DIVIDEND_INCOME_RATIO_PERCENTAGE {
			override val ascendingComparator: Comparator<in EtfItem>
				get() = compareBy(nullsLast(naturalOrder())) { it.dividendIncomeRatioPercentage }

			override val descendingComparator: Comparator<in EtfItem>
				get() = compareByDescending(nullsFirst(naturalOrder())) { it.dividendIncomeRatioPercentage }
		},
		INTEREST_INCOME_RATIO_PERCENTAGE {
			override val ascendingComparator: Comparator<in EtfItem>
				get() = compareBy(nullsLast(naturalOrder())) { it.interestIncomeRatioPercentage }

			override val descendingComparator: Comparator<in EtfItem>
				get() = compareByDescending(nullsFirst(naturalOrder())) { it.interestIncomeRatioPercentage }
		},
		INCOME_EQUALIZATION_RATIO_PERCENTAGE {
			override val ascendingComparator: Comparator<in EtfItem>
				get() = compareBy(nullsLast(naturalOrder())) { it.incomeEqualizationRatioPercentage }

			override val descendingComparator: Comparator<in EtfItem>
				get() = compareByDescending(nullsFirst(naturalOrder())) { it.incomeEqualizationRatioPercentage }
		},
		REALIZED_CAPITAL_GAIN_RATIO_PERCENTAGE {
			override val ascendingComparator: Comparator<in EtfItem>
				get() = compareBy(nullsLast(naturalOrder())) { it.realizedCapitalGainRatioPercentage }

			override val descendingComparator: Comparator<in EtfItem>
				get() = compareByDescending(nullsFirst(naturalOrder())) { it.realizedCapitalGainRatioPercentage }
		},
		OTHER_INCOME_RATIO_PERCENTAGE {
			override val ascendingComparator: Comparator<in EtfItem>
				get() = compareBy(nullsLast(naturalOrder())) { it.otherIncomeRatioPercentage }

			override val descendingComparator: Comparator<in EtfItem>
				get() = compareByDescending(nullsFirst(naturalOrder())) { it.otherIncomeRatioPercentage }
		},
	}
}
