/*
 * The pager adapter of the tabbed screens: one page per fragment handed to setFragments. Each
 * page is created afresh from its fragment (same class and arguments), so the same list can serve
 * a screen built again later.
 */
package com.privovio.elsafen.utility

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class PageAdapter(private val fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    private var fragments: List<Fragment> = emptyList()

    fun setFragments(fragments: List<Fragment>) {
        this.fragments = fragments
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment {
        val page = fragments[position]
        return fragmentManager.fragmentFactory.instantiate(page.javaClass.classLoader!!, page.javaClass.name)
            .apply { arguments = page.arguments?.let { Bundle(it) } }
    }
}
