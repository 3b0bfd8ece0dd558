/*
 * A host or publisher of a stream; nothing reads its fields.
 */
package com.privovio.backend2.agora.service.api

internal class StreamingUserInfo
