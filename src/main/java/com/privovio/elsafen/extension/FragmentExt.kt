/*
 * Fragment helpers: opening a page in the browser, and pushing a full-screen page onto the main
 * activity's stack, above its tabs.
 */
package com.privovio.elsafen.extension

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.SupportFragment

fun Fragment.openUrlInBrowser(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

fun SupportFragment.startWithoutTabs(fragment: SupportFragment) {
    (requireActivity() as SupportActivity).start(fragment)
}
