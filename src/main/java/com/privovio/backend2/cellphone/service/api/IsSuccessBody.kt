/*
 * Whether a phone-account call succeeded; null when the reply omits it.
 */
package com.privovio.backend2.cellphone.service.api

data class IsSuccessBody(val isSuccess: Boolean?)
