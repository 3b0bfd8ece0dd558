/*
 * Holds a stock filter setup: an observation target plus a map of switchable conditions keyed by
 * their type, so each type is stored at most once. updateNewConditions inserts or replaces whole
 * entries, while updateStorage only copies switch states onto types already stored, so the map
 * must be filled first. Head and Condition share TitleContainer so one list can mix section
 * headers with toggle rows.
 */
package com.privovio.elsafen.model

import androidx.annotation.StringRes
import com.privovio.elsafen.R
import com.google.gson.annotations.SerializedName

data class FilterConditions(
    var observationTargets: ObservationTargets = ObservationTargets.ALL_TW_STOCKS
) {

    /**
     * Declared in the body, so the data class's equals, hashCode, copy and toString ignore it, and
     * a copy starts with an empty map.
     */
    val storage = HashMap<Type, Condition>()

    fun updateNewConditions(conditions: ArrayList<Condition>) {
        // Duplicate types overwrite each other, so with two UNDER_CHEAP_PRICE entries the last one
        // wins.
        conditions.forEach { data ->
            storage[data.type] = data
        }
    }

    fun updateStorage(conditions: ArrayList<Condition>) {
        conditions.forEach { data ->
            storage[data.type]?.apply {
                this.isSwitchOn = data.isSwitchOn
            }
        }
    }

    data class Condition(
        val type: Type,
        var isSwitchOn: Boolean
    ) : TitleContainer {
        override val titleRes: Int get() = type.titleRes
    }

    class Head(
        @StringRes override val titleRes: Int
    ) : TitleContainer

    interface TitleContainer {
        @get:StringRes
        val titleRes: Int
    }

    enum class Type(
        val group: Group,
        @StringRes
        val titleRes: Int
    ) {
        UNDER_CHEAP_PRICE(Group.BASIC, R.string.under_cheap_price),
        UNDER_REASONABLE_PRICE(Group.BASIC, R.string.under_reasonable_price),
        REMOVE_RICHNESS_CYCLE(Group.BASIC, R.string.remove_richness_cycle_target),

        QUALIFIED_ABOVE_7PT(Group.ADVANCE, R.string.qualified_above_7point),
        DIVIDEND_YIELD_OVER_4PER(Group.ADVANCE, R.string.dividend_yield_over_4percent),
        YEARLY_PROFIT(Group.ADVANCE, R.string.making_money_every_year),
        YEARLY_PAY_DIVIDEND(Group.ADVANCE, R.string.pay_dividend_every_year),
        LISTING_10_YEARS(Group.ADVANCE, R.string.listing_over_10years),
        MEDIUM_LARGE_STOCK(Group.ADVANCE, R.string.medium_and_large_stock)
    }

    enum class Group {
        BASIC,
        ADVANCE,
        OBSERVATION_TARGETS
    }

    enum class ObservationTargets {
        /**
         * Gson writes and reads these targets as "0", "1" and "2".
         */
        @SerializedName("0")
        TAIWAN50,

        @SerializedName("1")
        TAIWAN50_MEDIUM100,

        @SerializedName("2")
        ALL_TW_STOCKS
    }
}
