/*
 * The view accessors of layout fragment_club_search_tag, written by hand in place of the retired
 * kotlinx.android.synthetic plugin: each looks its view up by id.
 */
@file:JvmName("FragmentClubSearchTagFragmentSynthetic")

package kotlinx.android.synthetic.main.fragment_club_search_tag

import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import com.privovio.elsafen.R

/**
 * These accessors hang off the Fragment and go through requireView(), so reading any of them
 * before the fragment's view exists or after it is destroyed throws IllegalStateException. Every
 * read repeats the findViewById search, and nothing is cached.
 */
val Fragment.editText: EditText get() = requireView().findViewById(R.id.editText)
val Fragment.tv_resultTip: TextView get() = requireView().findViewById(R.id.tv_resultTip)
val Fragment.imageView_search: ImageView get() = requireView().findViewById(R.id.imageView_search)
val Fragment.imageView_clearInput: ImageView get() = requireView().findViewById(R.id.imageView_clearInput)
/**
 * The declared type is the cast target, so the view with this id must be a LinearLayout or a
 * subclass of it; a mismatch surfaces as a ClassCastException only when the property is read.
 */
val Fragment.toolBar: LinearLayout get() = requireView().findViewById(R.id.toolBar)
val Fragment.imageButton_trashCan: ImageButton get() = requireView().findViewById(R.id.imageButton_trashCan)
val Fragment.recyclerView_search: RecyclerView get() = requireView().findViewById(R.id.recyclerView_search)
val Fragment.container_history_title: LinearLayout get() = requireView().findViewById(R.id.container_history_title)
val Fragment.checkBox_chart: CheckBox get() = requireView().findViewById(R.id.checkBox_chart)
