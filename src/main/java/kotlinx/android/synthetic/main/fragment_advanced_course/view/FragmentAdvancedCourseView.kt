/*
 * The view accessors of layout fragment_advanced_course (the retired synthetic-view plugin's
 * names), written by hand.
 */
package kotlinx.android.synthetic.main.fragment_advanced_course.view

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.privovio.elsafen.R

val View.tab_sort: TabLayout get() = findViewById(R.id.tab_sort)

val View.pager: ViewPager2 get() = findViewById(R.id.pager)
