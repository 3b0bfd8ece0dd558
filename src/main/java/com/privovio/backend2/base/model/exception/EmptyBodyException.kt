/*
 * A successful reply that carried no body where one was required.
 */
package com.privovio.backend2.base.model.exception

import java.io.IOException

class EmptyBodyException : IOException("Response body is empty")
