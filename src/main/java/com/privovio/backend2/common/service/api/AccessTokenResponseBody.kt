/*
 * The access token in the backend's reply; null when absent.
 */
package com.privovio.backend2.common.service.api

data class AccessTokenResponseBody(val accessToken: String?)
