/*
 * The launcher: hosts the VIP main screen as its root and the full-screen stack that screens push
 * onto. `config` holds the user's app settings its screens read (the tutorial-watched flags).
 */
package com.privovio.elsafen

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class MainTabActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_tab)
        if (config == null) config = Config()
    }

    /** Settings that screens read; a tutorial is opened until its flag is set. */
    data class Config(var hasWatchedVIPMainTutorial: Boolean = false)

    companion object {
        var config: Config? = null
    }
}
