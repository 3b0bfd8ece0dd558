/*
 * The monitor-adding page; only its price-ratio choices are used, by the analytics.
 */
package com.privovio.elsafen.view.custom_group

import com.privovio.elsafen.view.base.BaseFragment

class AddMonitorFragment : BaseFragment() {
    /** A preset price ratio; flurryName is how analytics name it. */
    enum class PriceRatio(val flurryName: String)
}
