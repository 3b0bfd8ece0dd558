/*
 * The user's certificate at the certificate authority: its status, its dates (sent as yyyyMMdd)
 * and extending it.
 */
package com.privovio.authoritypocketorder.usecase.internal.certification

import com.privovio.authoritypocketorder.extension.parse
import com.privovio.pocket_domain.common.model.data.PocketCertificateStatusInCa
import com.privovio.pocket_domain.tw.service.TwPocketWeb

class CertificationUseCase(private val web: TwPocketWeb) {

    suspend fun getStatus(): Result<PocketCertificateStatusInCa> = web.getCertificateStatus()

    suspend fun getContent(): Result<CertificateContent> = web.getCertificateContent().map {
        CertificateContent(it.startDate.parse("yyyyMMdd"), it.endDate.parse("yyyyMMdd"))
    }

    suspend fun update(): Result<Unit> = web.updateCertificate().map { }
}
