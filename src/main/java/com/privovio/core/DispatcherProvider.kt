/*
 * Where the app's computing work runs; tests may hand in another.
 */
package com.privovio.core

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    fun compute(): CoroutineDispatcher
}
