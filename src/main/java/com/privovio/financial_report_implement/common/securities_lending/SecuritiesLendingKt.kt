/*
 * Holds twenty-five module-internal Compose lambda instances. Each is built once, when the file's
 * top-level values are first initialized, by wrapping the singleton INSTANCE of one
 * SecuritiesLendingContent class. Every call to composableLambdaInstance gets its own integer key
 * and the flag false, so the instance is created untracked. The values share no mutable state, so
 * callers can use any of them in any order. Only the key and the wrapped content differ between
 * them.
 */
package com.privovio.financial_report_implement.common.securities_lending

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import securitieslending.SecuritiesLendingContent1
import securitieslending.SecuritiesLendingContent2
import securitieslending.SecuritiesLendingContent3
import securitieslending.SecuritiesLendingContent4
import securitieslending.SecuritiesLendingContent5
import securitieslending.SecuritiesLendingContent6
import securitieslending.SecuritiesLendingContent7
import securitieslending.SecuritiesLendingContent8
import securitieslending.SecuritiesLendingContent9
import securitieslending.SecuritiesLendingContent10
import securitieslending.SecuritiesLendingContent11
import securitieslending.SecuritiesLendingContent12
import securitieslending.SecuritiesLendingContent13
import securitieslending.SecuritiesLendingContent14
import securitieslending.SecuritiesLendingContent15
import securitieslending.SecuritiesLendingContent16
import securitieslending.SecuritiesLendingContent17
import securitieslending.SecuritiesLendingContent18
import securitieslending.SecuritiesLendingContent19
import securitieslending.SecuritiesLendingContent20
import securitieslending.SecuritiesLendingContent21
import securitieslending.SecuritiesLendingContent22
import securitieslending.SecuritiesLendingContent23
import securitieslending.SecuritiesLendingContent24
import securitieslending.SecuritiesLendingContent25

/**
 * The numbering of the values does not follow the content classes. SecuritiesLendingLambda1 wraps
 * Content25, Lambda2 wraps Content18 and Lambda3 wraps Content12. Check this pairing, rather than
 * assuming the numbers match, before changing which lambda a screen uses.
 */
internal val SecuritiesLendingLambda1: ComposableLambda = composableLambdaInstance(732311737, false, SecuritiesLendingContent25.INSTANCE)

internal val SecuritiesLendingLambda2: ComposableLambda = composableLambdaInstance(1891652336, false, SecuritiesLendingContent18.INSTANCE)

internal val SecuritiesLendingLambda3: ComposableLambda = composableLambdaInstance(1302717809, false, SecuritiesLendingContent12.INSTANCE)

internal val SecuritiesLendingLambda4: ComposableLambda = composableLambdaInstance(713783282, false, SecuritiesLendingContent24.INSTANCE)

internal val SecuritiesLendingLambda5: ComposableLambda = composableLambdaInstance(124848755, false, SecuritiesLendingContent11.INSTANCE)

/**
 * Keys may be negative, as here. All 25 keys in this file differ from one another, and only the
 * key and the wrapped content tell the instances apart.
 */
internal val SecuritiesLendingLambda6: ComposableLambda = composableLambdaInstance(-36607056, false, SecuritiesLendingContent5.INSTANCE)

internal val SecuritiesLendingLambda7: ComposableLambda = composableLambdaInstance(1693178919, false, SecuritiesLendingContent14.INSTANCE)

internal val SecuritiesLendingLambda8: ComposableLambda = composableLambdaInstance(-1632185752, false, SecuritiesLendingContent4.INSTANCE)

internal val SecuritiesLendingLambda9: ComposableLambda = composableLambdaInstance(-662583127, false, SecuritiesLendingContent9.INSTANCE)

internal val SecuritiesLendingLambda10: ComposableLambda = composableLambdaInstance(307019498, false, SecuritiesLendingContent19.INSTANCE)

internal val SecuritiesLendingLambda11: ComposableLambda = composableLambdaInstance(14077937, false, SecuritiesLendingContent13.INSTANCE)

internal val SecuritiesLendingLambda12: ComposableLambda = composableLambdaInstance(1743863912, false, SecuritiesLendingContent15.INSTANCE)

/**
 * Each Content class is wrapped exactly once across the file, so Content3 has no lambda other than
 * this one. Adding a new content class means adding a new value with its own unused key.
 */
internal val SecuritiesLendingLambda13: ComposableLambda = composableLambdaInstance(-1581500759, false, SecuritiesLendingContent3.INSTANCE)

internal val SecuritiesLendingLambda14: ComposableLambda = composableLambdaInstance(-611898134, false, SecuritiesLendingContent8.INSTANCE)

internal val SecuritiesLendingLambda15: ComposableLambda = composableLambdaInstance(357704491, false, SecuritiesLendingContent20.INSTANCE)

internal val SecuritiesLendingLambda16: ComposableLambda = composableLambdaInstance(64762930, false, SecuritiesLendingContent23.INSTANCE)

internal val SecuritiesLendingLambda17: ComposableLambda = composableLambdaInstance(1794548905, false, SecuritiesLendingContent16.INSTANCE)

internal val SecuritiesLendingLambda18: ComposableLambda = composableLambdaInstance(-1530815766, false, SecuritiesLendingContent2.INSTANCE)

internal val SecuritiesLendingLambda19: ComposableLambda = composableLambdaInstance(-561213141, false, SecuritiesLendingContent7.INSTANCE)

internal val SecuritiesLendingLambda20: ComposableLambda = composableLambdaInstance(408389484, false, SecuritiesLendingContent21.INSTANCE)

internal val SecuritiesLendingLambda21: ComposableLambda = composableLambdaInstance(115447923, false, SecuritiesLendingContent10.INSTANCE)

internal val SecuritiesLendingLambda22: ComposableLambda = composableLambdaInstance(1845233898, false, SecuritiesLendingContent17.INSTANCE)

/**
 * Content1, the lowest-numbered content class, sits near the end as Lambda23, another sign that
 * the names carry no ordering.
 */
internal val SecuritiesLendingLambda23: ComposableLambda = composableLambdaInstance(-1480130773, false, SecuritiesLendingContent1.INSTANCE)

internal val SecuritiesLendingLambda24: ComposableLambda = composableLambdaInstance(-510528148, false, SecuritiesLendingContent6.INSTANCE)

/**
 * The last value, Lambda25, wraps Content22. Like the others, it is created eagerly at file
 * initialization and, being a val, is never reassigned.
 */
internal val SecuritiesLendingLambda25: ComposableLambda = composableLambdaInstance(459074477, false, SecuritiesLendingContent22.INSTANCE)
