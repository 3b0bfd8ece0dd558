/*
 * The backend's result code for an e-mail account call.
 */
package com.privovio.backend2.common.service.api

data class ResponseCodeBody(val responseCode: Int?)
