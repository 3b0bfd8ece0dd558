/*
 * Shows the disclaimer only when the view model reports that signing is needed; otherwise it
 * finishes at once with SUCCESS. The checkbox gates the positive button. The positive button signs
 * through the view model and returns SUCCESS under RESULT_KEY, while the negative button closes
 * with no result data. Both buttons log a click event first.
 */
package com.privovio.authoritypocketorder.feature.disclaimer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import com.privovio.authoritypocketorder.databinding.PocketActivityDisclaimerBinding
import com.privovio.authoritypocketorder.extension.logFirebase
import com.privovio.authoritypocketorder.feature.log.AnalysisEvent
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 免責聲明畫面，不需簽署時直接回傳成功
 */
class DisclaimerActivity : AppCompatActivity() {

    companion object {
        /**
         * DisclaimerContract reads the result from this extra key, so both sides must use this
         * constant.
         */
        const val RESULT_KEY = "resultKey"

        /**
         * create intent
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, DisclaimerActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
    }

    private val viewModel: DisclaimerViewModel by viewModel()

    /**
     * 記錄按鈕點擊事件
     */
    private fun logClickEvent(isPositive: Boolean) {
        val status = if (isPositive) "Start" else "Cancel"
        logFirebase(AnalysisEvent("POC_Disclaimer_clicked", "status" to status))
    }

    private fun updatePositiveButton(binding: PocketActivityDisclaimerBinding, button: CompoundButton, isChecked: Boolean) {
        binding.positiveButton.isEnabled = isChecked
    }

    /**
     * There is no setResult call here, so the caller receives no extra and DisclaimerContract maps
     * it to FAIL.
     */
    private fun onNegativeClick(activity: DisclaimerActivity, view: View) {
        activity.logClickEvent(false)
        activity.finish()
    }

    private fun onPositiveClick(activity: DisclaimerActivity, view: View) {
        activity.logClickEvent(true)
        // Signing is requested before the result is set and the screen closes.
        activity.viewModel.signDisclaimer()
        activity.finishWithResult()
    }

    private fun finishWithResult() {
        setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_KEY, DisclaimerResult.SUCCESS))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On the skip path no layout is inflated and no listeners are set, and the activity
        // finishes during onCreate.
        if (viewModel.isNeedSignDisclaimer) {
            val binding = PocketActivityDisclaimerBinding.inflate(layoutInflater)
            setContentView(binding.root)
            // Lets the message text view scroll its own content when the text is longer than the
            // view.
            binding.messageTextView.movementMethod = ScrollingMovementMethod()
            binding.checkbox.setOnCheckedChangeListener { button, isChecked ->
                updatePositiveButton(binding, button, isChecked)
            }
            binding.negativeButton.setOnClickListener { view: View ->
                onNegativeClick(this, view)
            }
            binding.positiveButton.setOnClickListener { view ->
                onPositiveClick(this, view)
            }
        } else {
            finishWithResult()
        }
    }
}
