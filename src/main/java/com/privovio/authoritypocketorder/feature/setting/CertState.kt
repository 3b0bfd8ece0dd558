/*
 * The certificate card's state: pending, loading, failed, or finished with the masked identity
 * card, the certificate's dates and its status (valid when None or Update, extendable when Update).
 */
package com.privovio.authoritypocketorder.feature.setting

import java.util.Date

sealed class CertState {
    class Pending : CertState()

    class Loading : CertState()

    class Error(val throwable: Throwable) : CertState()

    class Finish(
        maskedId: String,
        certStartDate: Date?,
        certEndDate: Date?,
        private val isNoneOrUpdate: Boolean,
        isUpdate: Boolean
    ) : CertState() {
        val identityCard = maskedId
        val startDate = certStartDate
        val endDate = certEndDate
        val shouldExtend = isUpdate

        fun isValid() = isNoneOrUpdate
    }
}
