/*
 * The streaming-engine part of a created stream; nothing reads its fields.
 */
package com.privovio.backend2.agora.service.api

internal class AgoraStreamingInfo
