/*
 * Supplies the dispatcher the podcast web clients run their calls on.
 */
package com.privovio.podcastbackend.util

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    fun io(): CoroutineDispatcher
}
