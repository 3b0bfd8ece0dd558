/*
 * Wraps CertificationActivity for the activity result API, taking no input and yielding a
 * CertificationResult; anything but a SUCCESS extra is FAIL.
 */
package com.privovio.authoritypocketorder.feature.certification

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class CertificationContract : ActivityResultContract<Unit, CertificationResult>() {
    override fun createIntent(context: Context, input: Unit): Intent =
        Intent(context, CertificationActivity::class.java)

    override fun parseResult(resultCode: Int, intent: Intent?): CertificationResult =
        (intent?.getSerializableExtra(CertificationActivity.RESULT_KEY) as? CertificationResult)
            ?: CertificationResult.FAIL
}
