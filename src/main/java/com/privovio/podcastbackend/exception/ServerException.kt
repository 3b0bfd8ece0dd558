package com.privovio.podcastbackend.exception

import java.io.IOException

/** Unsuccessful response from the server side */
internal data class ServerException(
    val code: Int,
    override val message: String
) : IOException()
