/*
 * Binds a mixed list of filter section headers and filter condition rows to a RecyclerView, using
 * a separate layout for each view type. Each condition's switch writes its state back into the
 * condition object in data, so the caller reads the user's choices from the same list it passed
 * in. Taps on info buttons and on locked advanced conditions go out through two BehaviorSubjects
 * that the hosting screen subscribes to.
 */
package com.privovio.elsafen.view.emily

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privovio.elsafen.R
import com.privovio.elsafen.model.FilterConditions
import io.reactivex.subjects.BehaviorSubject

class FilterAdapter(
    val data: List<FilterConditions.TitleContainer>,
    val infoContainers: Set<Int>,
    var shouldBeLock: Boolean,
) : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {
    /**
     * Emits the title resource id of the condition whose info button was tapped. As a
     * BehaviorSubject, it replays the latest id to any new subscriber.
     */
    val clickedInfo: BehaviorSubject<Int> = BehaviorSubject.create()
    /**
     * Emits the locked advanced condition that was tapped.
     */
    val lockItemClicked: BehaviorSubject<FilterConditions.Condition> = BehaviorSubject.create()

    class FilterViewHolder(val view: View) :
        RecyclerView.ViewHolder(view) {

        // Fills a row from one list entry. Views are looked up by id, so the row's layout must
        // contain the ids that this entry's type uses.
        fun setView(
            titleContainer: FilterConditions.TitleContainer,
            infoContainers: Set<Int>
        ) {
            when (titleContainer) {
                is FilterConditions.Head -> view.findViewById<TextView>(R.id.textView_headTitle)
                    .setText(titleContainer.titleRes)
                is FilterConditions.Condition -> {
                    view.findViewById<TextView>(R.id.tv_title)
                        .setText(titleContainer.titleRes)
                    // Detach the listener of a recycled row before updating the switch state
                    view.findViewById<Switch>(R.id.switch_btn).setOnCheckedChangeListener(null)
                    view.findViewById<Switch>(R.id.switch_btn).isChecked =
                        titleContainer.isSwitchOn
                    // The listener captures this entry, so a toggle updates the model object of
                    // the row as currently bound, not the entry the recycled view showed earlier.
                    view.findViewById<Switch>(R.id.switch_btn)
                        .setOnCheckedChangeListener { _, isChecked ->
                            titleContainer.isSwitchOn = isChecked
                        }
                    // infoContainers holds title resource ids. A condition whose titleRes is in
                    // the set shows the info button, and any other condition hides it.
                    if (infoContainers.contains(titleContainer.titleRes)) {
                        view.findViewById<ImageButton>(R.id.imageButton_info).visibility =
                            View.VISIBLE
                    } else {
                        view.findViewById<ImageButton>(R.id.imageButton_info).visibility = View.GONE
                    }
                }
                is ObservationChoose -> {
                    when (titleContainer.observationTargets) {
                        FilterConditions.ObservationTargets.TAIWAN50 -> {
                            view.findViewById<TextView>(R.id.tv_choose_title).text = "台灣50"
                            view.findViewById<TextView>(R.id.tv_choose_sub_title).text =
                                "(最大的50家公司)"
                        }
                        FilterConditions.ObservationTargets.TAIWAN50_MEDIUM100 -> {
                            view.findViewById<TextView>(R.id.tv_choose_title).text = "台灣50+中型100"
                            view.findViewById<TextView>(R.id.tv_choose_sub_title).text =
                                "(最大的150家公司)"
                        }
                        FilterConditions.ObservationTargets.ALL_TW_STOCKS -> {
                            view.findViewById<TextView>(R.id.tv_choose_title).text = "全部台股"
                            view.findViewById<TextView>(R.id.tv_choose_sub_title).text =
                                "(所有上市櫃公司)"
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = data.size

    /**
     * Only headers get type 0. Conditions and every other entry get type 1, so they get the
     * condition layout in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        when (data[position]) {
            is FilterConditions.Head -> return 0
        }
        return 1
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.setView(data[position], infoContainers)
        if (data[position] is FilterConditions.Condition) {
            val item = data[position] as FilterConditions.Condition
            holder.view.findViewById<ImageButton>(R.id.imageButton_info).setOnClickListener {
                clickedInfo.onNext(data[position].titleRes)
            }
            // When shouldBeLock is true, an ADVANCE-group condition shows the lock icon and its
            // switch stops taking taps. A tap anywhere on the row then emits the condition on
            // lockItemClicked. Any other condition undoes this on a recycled row.
            if (shouldBeLock && item.type.group == FilterConditions.Group.ADVANCE) {
                holder.view.findViewById<ImageView>(R.id.imgv_lock).visibility = View.VISIBLE
                holder.view.setOnClickListener {
                    lockItemClicked.onNext(item)
                }
                holder.view.findViewById<Switch>(R.id.switch_btn).isClickable = false
            } else {
                holder.view.findViewById<ImageView>(R.id.imgv_lock).visibility = View.GONE
                holder.view.setOnClickListener(null)
                holder.view.findViewById<Switch>(R.id.switch_btn).isClickable = true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        // Rows are inflated without being attached to the parent, because RecyclerView attaches
        // them itself.
        return when (viewType) {
            0 -> FilterViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.row_filter_condition_head,
                    parent,
                    false
                )
            )
            else -> FilterViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.row_filter_condition,
                    parent,
                    false
                )
            )
        }
    }
}
