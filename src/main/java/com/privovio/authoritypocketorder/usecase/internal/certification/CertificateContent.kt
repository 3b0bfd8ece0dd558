/*
 * The dates of the user's certificate; null where the authority gives none.
 */
package com.privovio.authoritypocketorder.usecase.internal.certification

import java.util.Date

data class CertificateContent(val startDate: Date?, val endDate: Date?)
