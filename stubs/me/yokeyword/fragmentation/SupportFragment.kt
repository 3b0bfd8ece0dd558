/*
 * STAND-IN for the fragmentation library's SupportFragment (not served here): only the members the
 * app calls. A fragment is "support visible" while it is resumed, not hidden and its parent is
 * visible; onLazyInitView runs once, the first time it becomes visible with its view. Children
 * are tagged with their class name so findChildFragment/findFragment can find them again.
 */
package me.yokeyword.fragmentation

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

open class SupportFragment : Fragment() {

    private var lazyInitDone = false
    private var savedState: Bundle? = null

    /** True between onSupportVisible and onSupportInvisible. */
    var isSupportVisible = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedState = savedInstanceState
    }

    open fun onLazyInitView(savedInstanceState: Bundle?) {}

    open fun onSupportVisible() {}

    open fun onSupportInvisible() {}

    /** Back press handed down by SupportActivity; true when this fragment consumed it. */
    open fun onBackPressedSupport(): Boolean = false

    override fun onResume() {
        super.onResume()
        updateVisibility()
    }

    override fun onPause() {
        super.onPause()
        dispatchVisible(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateVisibility()
    }

    private fun updateVisibility() {
        val parentVisible = (parentFragment as? SupportFragment)?.isSupportVisible ?: true
        dispatchVisible(isResumed && !isHidden && parentVisible && view != null)
    }

    private fun dispatchVisible(visible: Boolean) {
        if (visible == isSupportVisible) return
        isSupportVisible = visible
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true
                onLazyInitView(savedState)
            }
            onSupportVisible()
        } else {
            onSupportInvisible()
        }
        if (isAdded) childFragmentManager.fragments.filterIsInstance<SupportFragment>().forEach { it.updateVisibility() }
    }

    /** Adds the fragments to the container as this fragment's children; only the one at showPosition is shown. */
    fun loadMultipleRootFragment(containerId: Int, showPosition: Int, vararg toFragments: SupportFragment?) {
        val transaction = childFragmentManager.beginTransaction()
        toFragments.forEachIndexed { index, fragment ->
            if (fragment == null) return@forEachIndexed
            transaction.add(containerId, fragment, fragment.javaClass.name)
            if (index != showPosition) transaction.hide(fragment)
        }
        transaction.commitNow()
    }

    /** Shows the child and hides every other child. */
    fun showHideFragment(showFragment: SupportFragment?) {
        val transaction = childFragmentManager.beginTransaction()
        childFragmentManager.fragments.forEach { if (it !== showFragment && !it.isHidden) transaction.hide(it) }
        showFragment?.let { transaction.show(it) }
        transaction.commitNow()
    }

    fun <T : SupportFragment> findChildFragment(fragmentClass: Class<T>): T? =
        fragmentClass.cast(childFragmentManager.findFragmentByTag(fragmentClass.name))

    /** Finds a fragment on the activity's stack. */
    fun <T : SupportFragment> findFragment(fragmentClass: Class<T>): T? =
        fragmentClass.cast(requireActivity().supportFragmentManager.findFragmentByTag(fragmentClass.name))

    /** Takes this fragment off the stack it was started on. */
    fun pop() {
        parentFragmentManager.popBackStack()
    }

    fun hideSoftInput() {
        val view = view ?: return
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
