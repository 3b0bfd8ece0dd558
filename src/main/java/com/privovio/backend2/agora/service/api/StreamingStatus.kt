/*
 * The state of a stream, sent by name.
 */
package com.privovio.backend2.agora.service.api

internal enum class StreamingStatus { SCHEDULED, LIVE, ENDED }
