/*
 * The dispatcher provider used unless another is passed in: IO work runs on Dispatchers.IO.
 */
package com.privovio.podcastbackend.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DefaultDispatcherProvider : DispatcherProvider {
    override fun io(): CoroutineDispatcher = Dispatchers.IO
}
