/*
 * Shows a screen's tutorial and records in MainTabActivity.config that it was watched. A tap
 * closes it.
 */
package com.privovio.elsafen.view.tutorial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.privovio.elsafen.MainTabActivity

/**
 * Needs the tutorial type as an intent extra, so start it with the intent from createIntent.
 */
class TutorialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra makes this cast throw.
        val type = intent.getSerializableExtra(EXTRA_TYPE) as TutorialType
        setContentView(TextView(this).apply {
            text = type.name
            setOnClickListener { finish() }
        })
        // The watched flag is set as soon as the screen is created, before any tap; when
        // MainTabActivity.config is null nothing is recorded.
        when (type) {
            TutorialType.VIP_MAIN -> MainTabActivity.config?.hasWatchedVIPMainTutorial = true
        }
    }

    companion object {
        private const val EXTRA_TYPE = "tutorial_type"

        /**
         * The enum goes in as a Serializable extra, matching getSerializableExtra in onCreate.
         */
        fun createIntent(context: Context, type: TutorialType): Intent =
            Intent(context, TutorialActivity::class.java).putExtra(EXTRA_TYPE, type)
    }
}
