/*
 * The country code and number that identify a phone account.
 */
package com.privovio.backend2.cellphone.service.api

data class CellphoneParam(val countryCode: String, val cellphone: String)
