/*
 * A filter list entry for choosing the observation target; shown in the condition row layout.
 */
package com.privovio.elsafen.view.emily

import androidx.annotation.StringRes
import com.privovio.elsafen.model.FilterConditions

class ObservationChoose(
    val observationTargets: FilterConditions.ObservationTargets,
    @StringRes override val titleRes: Int
) : FilterConditions.TitleContainer
