/*
 * The production DispatcherProvider: computing work runs on Dispatchers.Default.
 */
package com.privovio.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DefaultDispatcherProvider : DispatcherProvider {
    override fun compute(): CoroutineDispatcher = Dispatchers.Default
}
