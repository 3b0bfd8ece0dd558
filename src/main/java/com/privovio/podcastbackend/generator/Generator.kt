/*
 * Contract for factories that build one instance per invoke call.
 */
package com.privovio.podcastbackend.generator

/**
 * Generate instance
 */
internal interface Generator<out T> {
    fun invoke(): T
}
