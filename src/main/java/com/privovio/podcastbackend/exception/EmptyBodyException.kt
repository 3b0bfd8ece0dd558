/*
 * Exception signalling a response that arrived without any body.
 */
package com.privovio.podcastbackend.exception

internal class EmptyBodyException : Exception("No response body from server")
