/*
 * Describes a tradable item by id, name and market classification, and can be passed through a
 * Parcel. The market classification is a sealed tree of singleton objects grouped by market, so a
 * `when` over it can cover every case. Some groups also list their members.
 */
package com.privovio.authoritypocketorder.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Commodity(
    val id: String,
    val name: String,
    val marketType: MarketType
) : Parcelable {
    companion object {
        /**
         * Placeholder value with an empty id, an empty name and the Unknown market. Data-class
         * equality compares all three fields, so a commodity equals EMPTY only when every field
         * matches.
         */
        val EMPTY = Commodity("", "", MarketType.Unknown)
    }

    sealed class MarketType : Parcelable {

        @Parcelize
        @Suppress("unused")
        object Unknown : MarketType()

        sealed class Tse : MarketType() {
            @Parcelize
            @Suppress("unused")
            object Stock : Tse()

            @Parcelize
            @Suppress("unused")
            object Etf : Tse()

            @Parcelize
            @Suppress("unused")
            object Etn : Tse()

            @Parcelize
            @Suppress("unused")
            object DepositoryReceipt : Tse()

            companion object {
                /**
                 * Lists every Tse subtype; filteredType keeps only Stock and Etf, leaving out Etn
                 * and DepositoryReceipt.
                 */
                val all = listOf(Stock, Etf, Etn, DepositoryReceipt)
                val filteredType = listOf(Stock, Etf)
            }
        }

        sealed class Otc : MarketType() {
            @Parcelize
            @Suppress("unused")
            object Stock : Otc()

            @Parcelize
            @Suppress("unused")
            object Etf : Otc()

            @Parcelize
            @Suppress("unused")
            object Etn : Otc()

            companion object {
                val all = listOf(Stock, Etf, Etn)
                val filteredType = listOf(Stock, Etf)
            }
        }

        sealed class Emerging : MarketType() {
            @Parcelize
            @Suppress("unused")
            object Stock : Emerging()
        }

        sealed class TseWarrant : MarketType() {
            @Parcelize
            @Suppress("unused")
            object Call : TseWarrant()

            @Parcelize
            @Suppress("unused")
            object Put : TseWarrant()
        }

        sealed class OtcWarrant : MarketType() {
            @Parcelize
            @Suppress("unused")
            object Call : OtcWarrant()

            @Parcelize
            @Suppress("unused")
            object Put : OtcWarrant()
        }
    }
}
