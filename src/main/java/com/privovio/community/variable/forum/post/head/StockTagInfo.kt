/*
 * Describes a stock tag attached to a post as a Parcelable data class: a key, a display name and a
 * bull, bear or neutral stance. A chart image URL is derived from the key. Builder turns an
 * article's stock tags into a list in which any incomplete entry rejects the whole list.
 */
package com.privovio.community.variable.forum.post.head

import android.os.Parcelable
import com.privovio.backend2.ocean.service.api.variable.Article
import kotlinx.parcelize.Parcelize

/**
 * Stock tag infos
 *
 * @property stockKey stock key name
 * @property stockName stock display word
 */
@Parcelize
data class StockTagInfo(
    val stockKey: String,
    val stockName: String,
    val bullBear: BullBear = BullBear.NONE,
) : Parcelable {

    /**
     * Computed on every read by inserting stockKey unchanged into a fixed chart-image path,
     * without any escaping.
     */
    val stockImageUrl: String
        get() = "https://www.stockchart.example//follow/cmstatic/t/images/stock/dayline/$stockKey.png"

    enum class BullBear {
        BULL {
            override val value: Int
                get() = 1
        },
        BEAR {
            override val value: Int
                get() = -1
        },
        NONE {
            override val value: Int
                get() = 0
        };

        abstract val value: Int

        companion object {
            /**
             * Maps 1 to BULL and -1 to BEAR; 0 and every other number, such as 7, give NONE.
             */
            fun getType(value: Int): BullBear {
                when (value) {
                    1 -> return BULL
                    -1 -> return BEAR
                    0 -> return NONE
                }
                return NONE
            }
        }

    }

    class Builder {
        /**
         * Returns null for a null article or a null tag list, and an empty list when there are no
         * tags. Because forEach is inline, the return null inside it exits build, so one null tag
         * or a missing commKey or commName discards every tag. For example, [valid, null] gives
         * null. Built tags keep the default NONE stance.
         */
        fun build(article: Article?): List<StockTagInfo>? {
            if (article == null)
                return null

            val tags = article.stockTags
                ?: return null

            if (tags.isEmpty())
                return emptyList()

            val data = mutableListOf<StockTagInfo>()
            tags.forEach { stockTag ->
                if (stockTag == null)
                    return null

                data.add(
                    StockTagInfo(
                        stockKey = stockTag.commKey
                            ?: return null,
                        stockName = stockTag.commName
                            ?: return null,
                    )
                )
            }

            return data
        }
    }

}
