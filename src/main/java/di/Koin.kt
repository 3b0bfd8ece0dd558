/*
 * The app's started Koin, for code outside a Koin component.
 */
@file:JvmName("KoinKt")

package di

import org.koin.core.Koin
import org.koin.core.context.GlobalContext

fun koin(): Koin = GlobalContext.get()
