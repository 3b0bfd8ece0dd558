/*
 * The launcher: hosts the VIP main screen as its root and the full-screen stack that screens push
 * onto. `config` holds the user's app settings its screens read (the tutorial-watched flags).
 */
package com.privovio.elsafen

import android.os.Bundle
import com.privovio.elsafen.service.FlurryManager
import com.privovio.elsafen.service.UserService
import com.privovio.elsafen.view.vip.VIPMainFragment
import me.yokeyword.fragmentation.SupportActivity

class MainTabActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_tab)
        if (config == null) config = Config()
        UserService.instance.refresh()
        if (savedInstanceState == null) {
            loadRootFragment(R.id.main_container, VIPMainFragment.newInstance())
            FlurryManager.locateMainTabAt(FlurryManager.MainTabLocation.CHAT_VIP)
        }
    }

    /** Settings that screens read; a tutorial is opened until its flag is set. */
    data class Config(var hasWatchedVIPMainTutorial: Boolean = false)

    companion object {
        var config: Config? = null
    }
}
