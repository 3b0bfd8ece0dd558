/*
 * STAND-IN for the fragmentation library's SupportActivity (not served here): only the members the
 * app calls. It loads a root fragment into a container, starts further fragments on top of it (a
 * back stack in the same container) and hands Back to the top fragment's onBackPressedSupport
 * before popping the stack or finishing.
 */
package me.yokeyword.fragmentation

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

open class SupportActivity : AppCompatActivity() {

    private var containerId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBackPressedSupport()
        })
    }

    fun loadRootFragment(containerId: Int, toFragment: SupportFragment) {
        this.containerId = containerId
        supportFragmentManager.beginTransaction()
            .add(containerId, toFragment, toFragment.javaClass.name)
            .commitNow()
    }

    /** Puts the fragment on top of the stack; the one below is hidden until it is popped. */
    fun start(toFragment: SupportFragment) {
        val transaction = supportFragmentManager.beginTransaction()
        topFragment()?.let { transaction.hide(it) }
        transaction.add(containerId, toFragment, toFragment.javaClass.name)
            .addToBackStack(toFragment.javaClass.name)
            .commit()
    }

    fun topFragment(): SupportFragment? =
        supportFragmentManager.fragments.filterIsInstance<SupportFragment>().lastOrNull { it.id == containerId }

    open fun onBackPressedSupport() {
        if (topFragment()?.onBackPressedSupport() == true) return
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack() else finish()
    }
}
