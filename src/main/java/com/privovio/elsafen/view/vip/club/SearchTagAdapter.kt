/*
 * Shows either stock search results or search history in one RecyclerView list, with each row's
 * behavior set by the current mode. submit replaces the list and the mode together. In history
 * mode, rows show a clear icon, and a tap on the row or on the icon goes to the matching history
 * subject. Otherwise the icon is hidden and taps go to subjectClickedSearchItem. Callers subscribe
 * to the three subjects to react.
 */
package com.privovio.elsafen.view.vip.club

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.privovio.backend2.customgroup2.service.api.data.StockV2
import com.privovio.elsafen.R
import io.reactivex.subjects.PublishSubject

class SearchTagAdapter : RecyclerView.Adapter<SearchTagAdapter.ViewHolder>() {

    private var items = listOf<StockV2>()
    /**
     * Decides each row's clear icon and tap target at bind time. Only submit changes it.
     */
    private var isHistoryMode = false

    val subjectClickedSearchItem = PublishSubject.create<StockV2>()
    val subjectClickedHistoryItem = PublishSubject.create<StockV2>()
    val subjectClearHistoryItem = PublishSubject.create<StockV2>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.listitem_search_stock_tag,
                parent,
                false
            )
        )
    }

    /**
     * Listeners are set again on every bind, so a recycled holder never keeps the item or the mode
     * of its earlier row.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        if (isHistoryMode) {
            holder.imageViewClear.visibility = View.VISIBLE
            holder.itemView.setOnClickListener {
                subjectClickedHistoryItem.onNext(item)
            }
            holder.imageViewClear.setOnClickListener {
                subjectClearHistoryItem.onNext(item)
            }
        } else {
            holder.imageViewClear.visibility = View.GONE
            holder.itemView.setOnClickListener {
                subjectClickedSearchItem.onNext(item)
            }
        }
    }

    /**
     * When the mode stays the same, only the diff is dispatched. The diff has to be computed
     * against the old items before items is replaced. A mode switch calls notifyDataSetChanged
     * instead, because every row's icon and click target change even when the ids do not.
     */
    fun submit(newData: List<StockV2>, isHistory: Boolean = false) {
        if (isHistoryMode == isHistory) {
            val diffUtil = DiffUtil.calculateDiff(DiffCallback(items, newData))
            items = newData
            diffUtil.dispatchUpdatesTo(this)
        } else {
            items = newData
            isHistoryMode = isHistory
            notifyDataSetChanged()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageViewClear: ImageView = itemView.findViewById(R.id.imageView_clear)

        fun bind(model: StockV2) {
            itemView.findViewById<TextView>(R.id.tv_id).text = model.id
            itemView.findViewById<TextView>(R.id.tv_name).text = model.name
        }
    }

    class DiffCallback(
        private val oldData: List<StockV2>,
        private val newData: List<StockV2>
    ) : DiffUtil.Callback() {
        override fun getOldListSize() = oldData.size

        override fun getNewListSize() = newData.size

        /**
         * Rows are matched by stock id alone.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldData[oldItemPosition].id == newData[newItemPosition].id

        /**
         * This always returns true, so a row whose id stays in the list is never rebound, and a
         * new name for the same id is not redrawn.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = true
    }
}
