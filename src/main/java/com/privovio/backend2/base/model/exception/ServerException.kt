/*
 * A reply in which the server refused the request, with its error code and message.
 */
package com.privovio.backend2.base.model.exception

import java.io.IOException

class ServerException(val code: Int, message: String) : IOException(message)
