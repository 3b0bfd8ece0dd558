/*
 * The kind of a stream, sent by name.
 */
package com.privovio.backend2.agora.service.api

internal enum class StreamType { AUDIO, VIDEO }
