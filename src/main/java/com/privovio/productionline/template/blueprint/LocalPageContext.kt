/*
 * The PageContext of the page being composed; the host page provides it around its components.
 */
package com.privovio.productionline.template.blueprint

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalPageContext: ProvidableCompositionLocal<PageContext> =
    staticCompositionLocalOf { error("No PageContext: compose page components under LocalPageContext") }
