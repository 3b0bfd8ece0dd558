/*
 * Tag search screen: typed text is sampled and passed to viewModel.search, and each relayState
 * emission sets the history title's visibility, the chart checkbox and the adapter's list. Picking
 * a search result adds it to history, then adds it as a tag and goes back. Picking a history item
 * only adds the tag. The tag goes to the ClubArticleEditorViewModel scoped to
 * ClubArticleEditorFragment, so that fragment must be findable or the non-null assertion throws.
 * All subscriptions share one CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.privovio.elsafen.view.vip.club

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.privovio.elsafen.R
import com.privovio.elsafen.view.base.BaseFragment
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_club_search_tag.*
import java.util.concurrent.TimeUnit

class ClubSearchTagFragment : BaseFragment() {
    companion object {
        fun newInstance() = ClubSearchTagFragment()
    }

    private lateinit var viewModel: ClubSearchTagViewModel
    private val searchAdapter: SearchTagAdapter by lazy {
        SearchTagAdapter()
    }
    /**
     * Cleared rather than disposed in onDestroyView, so it can still accept subscriptions if the
     * view is recreated.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_club_search_tag, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ClubSearchTagViewModel::class.java)
        // Scoping the provider to ClubArticleEditorFragment hands back that fragment's existing
        // ViewModel instance, so both screens share it.
        viewModel.editorViewModel =
            ViewModelProvider(
                findFragment(ClubArticleEditorFragment::class.java)!!
            ).get(ClubArticleEditorViewModel::class.java)
        // The adapter is attached before bindData starts submitting state to it.
        setupRecyclerView()
        bindData()
        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() keeps the composite reusable; after dispose(), any later addTo would dispose the
        // new subscription immediately.
        disposables.clear()
    }

    private fun setupListeners() {
        // sample emits the latest text at most once per 250 ms on a background scheduler, hence
        // the observeOn before touching views; textChanges also emits the current text on
        // subscribe, so the empty-state UI is set at start.
        RxTextView.textChanges(editText)
            .sample(250, TimeUnit.MILLISECONDS)
            .map { it.toString() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                viewModel.search(it)
                if (it.isEmpty()) {
                    tv_resultTip.text = ""
                    imageView_search.setImageResource(R.drawable.icon_search_grey)
                    imageView_clearInput.visibility = View.GONE
                } else {
                    // For input "abc" the tip reads "abc 的搜尋結果" and the clear button appears.
                    tv_resultTip.text = "$it 的搜尋結果"
                    imageView_search.setImageResource(R.drawable.icon_search_pink)
                    imageView_clearInput.visibility = View.VISIBLE
                }
            }
            .addTo(disposables)
        imageView_clearInput.setOnClickListener {
            // The empty text flows back through textChanges, which resets the tip, icon and clear
            // button.
            editText.setText("")
        }
        toolBar.findViewById<ImageButton>(R.id.back_button).setOnClickListener {
            activity?.onBackPressed()
        }
        RxView.clicks(imageButton_trashCan)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // 刪除所有歷史紀錄
                viewModel.clearAllHistory()
            }
            .addTo(disposables)
        // throttleFirst drops repeated delete taps within 250 ms; a null id is sent as an empty
        // string.
        searchAdapter.subjectClearHistoryItem
            .throttleFirst(250, TimeUnit.MILLISECONDS)
            .subscribe {
                viewModel.clearHistoryItem(it.id.orEmpty())
            }
            .addTo(disposables)
        searchAdapter.subjectClickedSearchItem
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // History is recorded before the tag is added, and the screen is popped last.
                viewModel.addHistory(it)
                viewModel.addTag(it)
                activity?.onBackPressed()
            }
            .addTo(disposables)
        searchAdapter.subjectClickedHistoryItem
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // History items are already stored, so only the tag is added.
                viewModel.addTag(it)
                activity?.onBackPressed()
            }
            .addTo(disposables)
    }

    private fun setupRecyclerView() {
        recyclerView_search.layoutManager = LinearLayoutManager(context)
        recyclerView_search.adapter = searchAdapter
    }

    private fun bindData() {
        viewModel.relayState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it.isHistoryTitleVisible) {
                    container_history_title.visibility = View.VISIBLE
                } else {
                    container_history_title.visibility = View.GONE
                }
                // Each emission re-applies the checkbox state, so an enabled emission re-checks
                // the box even if the user had unchecked it.
                if (it.isContainChartCheckBoxEnable) {
                    enableChartCheckBox()
                } else {
                    disableChartCheckBox()
                }
                // The flag tells the adapter whether the list holds history entries or search
                // results.
                searchAdapter.submit(it.searchResult, it.isHistory)
            }
            .addTo(disposables)
    }

    private fun disableChartCheckBox() {
        checkBox_chart.isChecked = false
        viewModel.shouldContainChart = false
        // The no-op listener stops the forced uncheck in the click handler from reporting to the
        // view model again.
        checkBox_chart.setOnCheckedChangeListener { _, _ -> }
        checkBox_chart.setOnClickListener {
            // 操作超過最大上限
            Toast.makeText(context, getString(R.string.limit_upload_one_img), Toast.LENGTH_SHORT).show()
            checkBox_chart.isChecked = false
        }
    }

    private fun enableChartCheckBox() {
        checkBox_chart.isChecked = true
        viewModel.shouldContainChart = true
        // While enabled, user toggles are forwarded directly to the view model.
        checkBox_chart.setOnCheckedChangeListener { _, isChecked ->
            viewModel.shouldContainChart = isChecked
        }
        // Replaces the toast handler installed by disableChartCheckBox.
        checkBox_chart.setOnClickListener {
            // OverRide CheckBox onClcik to ignore Toast Event
        }
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()

        // While hidden, the window pans for the keyboard; while visible, it resizes. Either call
        // throws if the fragment has no activity.
        activity?.window!!.apply {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()

        //設定軟體鍵盤
        activity?.window!!.apply {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // Hides the keyboard before the default back handling runs.
        hideSoftInput()
        return super.onBackPressedSupport()
    }
}
