/*
 * TabLayout helpers.
 */
package com.privovio.elsafen.extension

import com.google.android.material.tabs.TabLayout

/** A new tab with the title, not yet added to the layout. */
fun TabLayout.createCustomTab(title: String): TabLayout.Tab = newTab().setText(title)
