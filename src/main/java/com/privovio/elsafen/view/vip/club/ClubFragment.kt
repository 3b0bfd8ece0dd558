/*
 * Shows a club's article feed and its announcements as two lists, both driven by one ClubViewModel
 * that is shared at activity scope. onActivityCreated attaches the adapters, subscribes to the
 * view model's relays and then binds the click handlers. Every Rx subscription goes into one
 * CompositeDisposable, which is cleared when the view is destroyed. Taps from both adapters and
 * from the article menu dialog come back through listener callbacks. They are either passed on to
 * the view model or open stock detail, profile, reply, image zoom or web view screens.
 */
package com.privovio.elsafen.view.vip.club

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.privovio.elsafen.R
import com.privovio.elsafen.extension.copyToClipboard
import com.privovio.elsafen.extension.startWithoutTabs
import com.privovio.elsafen.extension.addScrollToEndListener
import com.privovio.elsafen.model.Article
import com.privovio.elsafen.model.ArticleInfo
import com.privovio.elsafen.service.FlurryManager
import com.privovio.elsafen.service.UserService
import com.privovio.elsafen.service.analytic.EventLogger
import com.privovio.elsafen.utility.ItemDecoratorHelper
import com.privovio.elsafen.utility.LoginWebHelper
import com.privovio.elsafen.view.WebViewFragment
import com.privovio.elsafen.view.base.BaseFragment
import com.privovio.elsafen.view.emily.stock_forum.ClubModelAdapter
import com.privovio.elsafen.view.emily.stock_forum.StockForumAdapter
import com.privovio.elsafen.view.stock_detail.StockDetailFragment
import com.privovio.elsafen.view.stock_detail.discuss.DiscussReplyFragment
import com.privovio.elsafen.view.stock_detail.discuss.OpenDiscussReplyFragmentFrom
import com.privovio.elsafen.view.stock_detail.discuss.ReplyStyle
import com.privovio.elsafen.view.userprofile.UserProfileFragment
import com.privovio.elsafen.view.vip.chat.ImageZoomFragment
import com.google.android.material.appbar.AppBarLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * One instance is the listener for the more-menu dialog and for both adapters, so the same
 * callbacks serve articles and announcements.
 */
class ClubFragment: BaseFragment(),
    ClubArticleMenuDialogFragment.Listener,
    StockForumAdapter.OnClickListener{

    companion object {
        const val TAG = "ClubFragment"

        fun newInstance(): ClubFragment {
            return ClubFragment()
        }
    }

    /**
     * Assigned in onActivityCreated; every use dereferences it with !!, so any callback that runs
     * before that assignment throws.
     */
    private var viewModel: ClubViewModel? = null
    /**
     * Created on first use. clear rather than dispose is used in onDestroyView, so the same
     * container takes new subscriptions when the view is created again.
     */
    private val disposables by lazy { CompositeDisposable() }

    /**
     * Created lazily and kept for the fragment's lifetime, so it outlives a destroyed view. The
     * observer below calls requireView, which throws if it fires while no view exists.
     */
    private val articleAdapter by lazy {
        ClubModelAdapter().apply {
            listener = this@ClubFragment
            registerAdapterDataObserver(object :
                RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(
                    positionStart: Int,
                    itemCount: Int
                ) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    // Only insertions at the head scroll to the top. A page appended after 20
                    // items starts at position 20, so the list stays where the user is reading.
                    if (positionStart == 0) {
                        requireView().findViewById<RecyclerView>(R.id.recyclerView_article).smoothScrollToPosition(
                            0
                        )
                    }
                }

                // Any removal, such as a deleted article, jumps the list back to position 0.
                override fun onItemRangeRemoved(
                    positionStart: Int,
                    itemCount: Int
                ) {
                    super.onItemRangeRemoved(positionStart, itemCount)
                    requireView().findViewById<RecyclerView>(R.id.recyclerView_article).scrollToPosition(
                        0
                    )
                }
            })
        }
    }

    /**
     * Has no scroll observer, so announcement updates never move the announcement list.
     */
    private val announcementAdapter by lazy {
        ClubModelAdapter().apply {
            listener = this@ClubFragment
        }
    }

    /**
     * Carries tapped URLs to the throttled login-URL lookup set up in bindData, so taps are
     * decoupled from the network call.
     */
    private val urlClickSubject: PublishSubject<String> = PublishSubject.create()
    /**
     * Overrides a BaseFragment member; nothing in this class emits to it.
     */
    override val commKeyClickedSubject: PublishSubject<String> = PublishSubject.create()

    private fun bindClickListeners() {

        requireView().findViewById<Button>(R.id.btn_post).setOnClickListener {

            val fragment = ClubArticleEditorFragment.newInstance()
            // After a successful post the feed is refreshed; if the new article is inserted at
            // position 0, the observer above scrolls to it.
            fragment.postSuccessAction = {
                viewModel!!.refresh()
            }
            startWithoutTabs(fragment)
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            viewModel!!.refresh()
        }

        // The argument 5 is passed to addScrollToEndListener; when it fires, fetchData is called
        // with false.
        requireView().findViewById<RecyclerView>(R.id.recyclerView_article).addScrollToEndListener(5) {
            viewModel!!.fetchData(false)
        }

        articleAdapter
            .stockClickedEvent
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The same bundle key is used for announcement stock taps below.
                val bundle = Bundle()
                bundle.putString(
                    StockDetailFragment.KEY_CODE,
                    it
                )
                val fragment =
                    StockDetailFragment.newInstance(
                        bundle
                    )
                startWithoutTabs(fragment)
            }
            .addTo(disposables)

        // throttleFirst keeps only the first message in each one-second window. Taps at 0.0s and
        // 0.4s send one reply, and a tap at 1.2s sends another.
        articleAdapter
            .sendMsgSubject
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The reply is sent, the keyboard is hidden, and then the reply screen opens for
                // the same article in MANAGER_LEAVE_MSG style.
                viewModel!!.reply(
                    it.leaveMsg,
                    it.articleInfo
                )
                hideSoftInput()
                openReplyDialog(
                    it.articleInfo,
                    ReplyStyle.MANAGER_LEAVE_MSG
                )
            }
            .addTo(disposables)

        announcementAdapter
            .stockClickedEvent
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val bundle = Bundle()
                bundle.putString(
                    StockDetailFragment.KEY_CODE,
                    it
                )
                startWithoutTabs(
                    StockDetailFragment.newInstance(
                        bundle
                    )
                )
            }
            .addTo(disposables)

        announcementAdapter
            .sendMsgSubject
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Same flow as for articles, but it goes through replyAnnouncement.
                viewModel!!.replyAnnouncement(
                    it.leaveMsg,
                    it.articleInfo
                )
                hideSoftInput()
                openReplyDialog(
                    it.articleInfo,
                    ReplyStyle.MANAGER_LEAVE_MSG
                )
            }
            .addTo(disposables)
    }

    /**
     * Both lists get the same 6dp divider through addDefaultStyle.
     */
    private fun setupRecyclerViews() {

        requireView().findViewById<RecyclerView>(R.id.recyclerView_article).adapter = articleAdapter
        ItemDecoratorHelper()
            .addDefaultStyle(
                requireView().findViewById<RecyclerView>(R.id.recyclerView_article),
                R.drawable.divider_efefef_6dp
            )

        requireView().findViewById<RecyclerView>(R.id.recyclerView_announcement).adapter = announcementAdapter
        ItemDecoratorHelper()
            .addDefaultStyle(
                requireView().findViewById<RecyclerView>(R.id.recyclerView_announcement),
                R.drawable.divider_efefef_6dp
            )

        // Pull-to-refresh only while the app bar is fully expanded
        requireView().findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->

            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isEnabled = (offset >= 0)
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_club,
            container,
            false
        )
    }

    /**
     * The view model must be assigned before bindData and bindClickListeners, since both
     * dereference it. Because it comes from the activity-scoped provider, it is shared with other
     * fragments of the same activity and survives this fragment's view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(ClubViewModel::class.java)
        setupRecyclerViews()
        bindData()
        bindClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops every subscription so none of them calls requireView after the view is gone.
        // onActivityCreated adds them again for the next view.
        disposables.clear()
    }

    /**
     * Holds the reason currently picked in the report dialog; showReportDialog resets it each time
     * the dialog opens.
     */
    private var impeachReason = ""

    /**
     * Only delegates to the base implementation.
     */
    override fun likeArticle(article: Article) {
        super.likeArticle(article)
    }

    override fun copyArticleContent(article: Article) {
        requireContext().copyToClipboard(article.content)
        Toast.makeText(
            requireContext(),
            "已複製到剪貼簿",
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun deleteArticle(article: Article) {
        viewModel!!.deleteArticle(article.id)
    }

    private fun showAlreadyReportedDialog() {
        // Exceptions from building or showing the dialog are swallowed. For example,
        // requireActivity throws when the fragment is detached.
        try {
            AlertDialog
                .Builder(requireActivity())
                .setTitle(R.string.already_sent_impeach_dialog_title)
                .setMessage(R.string.already_sent_impeach_dialog_content)
                .setPositiveButton(R.string.confirm, null)
                .create()
                .show()
        } catch (e: Exception) {
        }
    }

    private fun showReportDialog(articleId: Long) {
        // Preset to index 0 to match the item checked by setSingleChoiceItems, so confirming
        // without touching a choice still sends the first reason. If the array is empty, getOrNull
        // and orEmpty give an empty string.
        impeachReason = resources
            .getStringArray(
                R.array.impeach_reasons
            )
            .getOrNull(
                0
            )
            .orEmpty()

        AlertDialog
            .Builder(requireActivity())
            .setTitle(R.string.select_impeach_reason)
            .setSingleChoiceItems(
                R.array.impeach_reasons,
                0
            ) { _, which ->

                impeachReason = resources
                    .getStringArray(
                        R.array.impeach_reasons
                    )
                    .getOrNull(
                        which
                    )
                    .orEmpty()
            }
            .setPositiveButton(
                R.string.confirm
            ) { _, _ ->

                viewModel!!.impeachArticle(
                    articleId,
                    impeachReason
                )
                // This dialog is shown as soon as the request is issued; the code does not wait
                // for impeachArticle to finish.
                showAlreadyReportedDialog()
            }
            .setNegativeButton(
                R.string.cancel, null
            )
            .create()
            .show()
    }

    override fun reportArticle(article: Article) {
        // Exceptions from building or showing the report dialog are swallowed.
        try {
            showReportDialog(article.id)
        } catch (e: Exception) {
        }
    }

    private fun openReplyDialog(articleInfo: ArticleInfo, replyStyle: ReplyStyle) {

        // relayChannelManager.value!! throws if the channel manager has not been emitted yet.
        // articleUpdateAction writes the new counts into the passed ArticleInfo and redraws the
        // whole article list, but the announcement list is not redrawn. refreshClubAction waits
        // 1000 ms before refreshing.
        val fragment =
            DiscussReplyFragment
                .newInstance(
                    articleInfo.toArticle(),
                    replyStyle,
                    OpenDiscussReplyFragmentFrom.CLUB,
                    viewModel!!.relayChannelManager.value!!,
                    fetchClubDataAction = {
                        viewModel!!.fetchData(true)
                    },
                    articleUpdateAction = {
                        articleInfo.likeCount = it.likeCount
                        articleInfo.replyCount = it.replyCount
                        articleInfo.liked = it.isLiked

                        requireView()
                            .findViewById<RecyclerView>(R.id.recyclerView_article)
                            .adapter
                            ?.notifyDataSetChanged()
                    },
                    refreshClubAction = {
                        Handler().postDelayed({
                            viewModel!!.refresh()
                        }, 1000)
                    }
                )

        startWithoutTabs(
            fragment
        )
    }

    override fun likeButtonClick(articleInfo: ArticleInfo) {
        // Once the view model reports the like done, the whole article list is redrawn.
        viewModel!!.likeArticle(articleInfo) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView_article).adapter?.notifyDataSetChanged()
        }
    }

    override fun replyButtonClick(articleInfo: ArticleInfo) {
        openReplyDialog(
            articleInfo,
            ReplyStyle.FB
        )
    }

    override fun authorImageClick(articleInfo: ArticleInfo) {

        val fragment =
            UserProfileFragment.newInstance(
                articleInfo.authorChannelId
            )
        startWithoutTabs(
            fragment
        )
    }

    override fun itemClick(articleInfo: ArticleInfo) {
        openReplyDialog(
            articleInfo,
            ReplyStyle.FB
        )
    }

    override fun moreClick(articleInfo: ArticleInfo) {

        // Falls back to 0 when no user is loaded. The id is an Int, so it is widened with toLong
        // before each comparison with the Long channel ids.
        val channelId = UserService.instance.userSubject.value?.channelId ?: 0

        val channelManager = articleAdapter.channelManager

        // True if the user wrote the article, created the channel or is one of its managers.
        // Example: user 7, author 9, creator 7 gives true.
        val hasAuth = channelId.toLong() == articleInfo.authorChannelId ||
                channelManager?.creator?.id == channelId.toLong() ||
                channelManager?.manager?.find { it.id == channelId.toLong() } != null

        // Only articles written by someone other than the user, the creator or a manager
        val canDelete = articleInfo.authorChannelId.toInt() != channelId &&
                channelManager?.creator?.id != articleInfo.authorChannelId &&
                channelManager?.manager?.find { it.id == articleInfo.authorChannelId } == null

        // Checks the user's own role only, not the author's role.
        val isManager = channelManager?.creator?.id == channelId.toLong() ||
                channelManager?.manager?.find { it.id == channelId.toLong() } != null

        // False while announcementIds has no value yet.
        val isAnnouncement = viewModel!!.announcementIds.value?.contains(articleInfo.articleId) ?: false

        // Roles are read from articleAdapter's channelManager, which the relayChannelManager
        // subscription also copies into announcementAdapter.
        ClubArticleMenuDialogFragment.newInstance(
            article = articleInfo.toArticle(),
            displayDeleteButton = hasAuth,
            listener = this,
            displayWhistleButton = canDelete,
            displayLikeButton = false,
            displaySetAnnouncementButton = isManager,
            isAnnouncement = isAnnouncement
        ).show(
            parentFragmentManager,
            "more menu"
        )
    }

    /**
     * The image opens as a dialog fragment tagged "zoom".
     */
    override fun imageClick(url: String) {
        ImageZoomFragment
            .newInstance(url)
            .show(
                requireFragmentManager(),
                "zoom"
            )
    }

    /**
     * Only emits; the throttling, loading state and navigation happen in the pipeline built in
     * bindData.
     */
    override fun urlClick(url: String) {
        urlClickSubject.onNext(url)
    }

    override fun setOrCancelAnnouncement(articleId: Long, isSet: Boolean) {
        viewModel!!.setOrCancelAnnouncement(articleId, isSet)
    }

    private fun bindData() {
        viewModel!!.relayIsLoading
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The pull-to-refresh spinner mirrors relayIsLoading exactly.
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = it
            }
            .addTo(disposables)

        // Drives the full-page loading indicator from BaseFragment, separately from the
        // pull-to-refresh spinner.
        viewModel!!.relayIsAllPageLoading
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it) {
                    startLoading()
                } else {
                    stopLoading()
                }
            }
            .addTo(disposables)


        viewModel!!.relayChannelManager
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Both adapters get the same manager object, so role checks in either list agree.
                articleAdapter.channelManager = it
                announcementAdapter.channelManager = it
            }
            .addTo(disposables)

        viewModel!!.relayClubModels
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                articleAdapter.submit(it)
            }
            .addTo(disposables)

        viewModel!!.relayAnnouncements
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The whole announcement section is hidden while the list is empty.
                requireView().findViewById<LinearLayout>(R.id.ll_announcement).visibility =
                    if (it.isNotEmpty()) View.VISIBLE else View.GONE
                announcementAdapter.submit(it)
            }
            .addTo(disposables)

        // Taps are throttled to one per second, the loading indicator starts on the main thread,
        // and switchMap runs the login-URL lookup. A newer URL cancels a lookup still in flight,
        // so only the latest tap opens a page.
        urlClickSubject
            .throttleFirst(
                1,
                TimeUnit.SECONDS
            )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .switchMap {

                startLoading()
                LoginWebHelper.tryGetLoginUrl(it)
            }
            .subscribe {

                // The indicator stops only when a URL comes back, and then the web view opens with
                // that URL.
                stopLoading()
                val fragment =
                    WebViewFragment
                        .newInstance(
                            it
                        )
                startWithoutTabs(
                    fragment
                )
            }
            .addTo(disposables)

        // Empty messages are filtered out, so a blank toast is never shown.
        viewModel!!.relayToast
            .filter { it.isNotEmpty() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Toast.makeText(
                    requireContext(),
                    it,
                    Toast.LENGTH_SHORT
                ).show()
            }
            .addTo(disposables)

        viewModel!!.relayHasClubAuth
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The post button is shown only while relayHasClubAuth is true.
                requireView().findViewById<Button>(R.id.btn_post).visibility =
                    if (it) View.VISIBLE else View.GONE
            }
            .addTo(disposables)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()

        // Logs the view event every time the fragment becomes visible, not only the first time.
        EventLogger.log("ClubOnly_viewed")
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // Ends the ENTER_CLUB timed Flurry event on leaving; nothing in this class starts that
        // event.
        FlurryManager.logEndTimedEvent(
            FlurryManager.VIPEvent.ENTER_CLUB.localName
        )
    }
}
