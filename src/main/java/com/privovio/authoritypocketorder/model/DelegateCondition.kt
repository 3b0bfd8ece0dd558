/*
 * Delegation conditions, with Unknown used when the domain value is null.
 *
 * Maps each DelegateCondition to a string resource for display. It also converts a nullable
 * TwSubsistingType into a DelegateCondition.
 */
package com.privovio.authoritypocketorder.model

import com.privovio.authoritypocketorder.R
import com.privovio.pocket_domain.tw.model.data.TwSubsistingType

enum class DelegateCondition {
    Rod, Ioc, Fok, Unknown
}

fun DelegateCondition.getTextId(): Int = when (this) {
    DelegateCondition.Rod -> R.string.pocket_brief_rest_of_day
    DelegateCondition.Ioc -> R.string.pocket_brief_immediate_or_cancel
    DelegateCondition.Fok -> R.string.pocket_after_fill_or_kill
    DelegateCondition.Unknown -> R.string.pocket_dash
}

/**
 * Null maps to Unknown, which displays as the dash string. With no else branch, a new
 * TwSubsistingType constant breaks compilation here.
 */
fun TwSubsistingType?.toDelegateCondition(): DelegateCondition {
    return when (this) {
        TwSubsistingType.Rod -> DelegateCondition.Rod
        TwSubsistingType.Ioc -> DelegateCondition.Ioc
        TwSubsistingType.Fok -> DelegateCondition.Fok
        null -> DelegateCondition.Unknown
    }
}
