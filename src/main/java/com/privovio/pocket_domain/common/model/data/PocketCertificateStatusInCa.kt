/*
 * The user's certificate status at the certificate authority: None (a valid certificate, nothing
 * to do), Update (a certificate that can be extended) or NotApplied (no certificate yet).
 */
package com.privovio.pocket_domain.common.model.data

sealed class PocketCertificateStatusInCa {
    object None : PocketCertificateStatusInCa()
    object Update : PocketCertificateStatusInCa()
    object NotApplied : PocketCertificateStatusInCa()
}
