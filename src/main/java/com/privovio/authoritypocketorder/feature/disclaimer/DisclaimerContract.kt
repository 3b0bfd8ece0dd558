/*
 * Wraps DisclaimerActivity for the activity result API, taking no input and yielding a
 * DisclaimerResult.
 */
package com.privovio.authoritypocketorder.feature.disclaimer

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

internal class DisclaimerContract : ActivityResultContract<Unit, DisclaimerResult> () {
    override fun createIntent(context: Context, input: Unit): Intent {
        return DisclaimerActivity.createIntent(context)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): DisclaimerResult {
        // The result code is ignored. A null intent, a missing extra or a value of the wrong type
        // all fall back to FAIL.
        return (intent?.getSerializableExtra(DisclaimerActivity.RESULT_KEY) as? DisclaimerResult)
                ?: DisclaimerResult.FAIL
    }

}
