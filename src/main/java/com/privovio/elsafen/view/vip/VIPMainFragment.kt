/*
 * Hosts three child screens behind a segmented tab control and switches between them. On the chat
 * and club tabs it shows a purchase prompt over the content for users who are not pro.
 * onLazyInitView selects the author tab, then creates or recovers the three children into
 * childFragments before wiring observers and click handlers to the root view. The user stream and
 * the viewModel streams drive the prompt, the loading indicator, the error dialog and the
 * customer-service page. Every failure path ends in showErrorDialog, and all Rx subscriptions
 * share the disposables container.
 */
package com.privovio.elsafen.view.vip

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton

import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.privovio.browser.CustomTabActivityHelper
import com.privovio.elsafen.MainTabActivity
import com.privovio.elsafen.MyApplication
import com.privovio.elsafen.R
import com.privovio.elsafen.extension.isPro
import com.privovio.elsafen.extension.openUrlInBrowser
import com.privovio.elsafen.model.PurchaseFrom
import com.privovio.elsafen.service.EmilyTrialAbTestManager
import com.privovio.elsafen.service.FlurryManager
import com.privovio.elsafen.service.UserService
import com.privovio.elsafen.service.analytic.EventLogger
import com.privovio.elsafen.service.analytic.event2.Chat
import com.privovio.elsafen.service.analytic.event2.EmilyForum
import com.privovio.elsafen.service.analytic.event2.VIPClub
import com.privovio.elsafen.utility.OpenSubscriptionPageHelper
import com.privovio.elsafen.utility.ProModeHelper
import com.privovio.elsafen.view.base.BaseFragment
import com.privovio.elsafen.view.tutorial.TutorialActivity
import com.privovio.elsafen.view.tutorial.TutorialType
import com.privovio.elsafen.view.vip.author.AuthorZoneFragment
import com.privovio.elsafen.view.vip.chat.ChatRoomFragment
import com.privovio.elsafen.view.vip.club.ClubFragment
import com.privovio.elsafen.view.vip.club.VIPMainViewModel
import com.jakewharton.rxbinding2.view.RxView

import info.hoang8f.android.segmented.SegmentedGroup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import java.util.concurrent.TimeUnit

import me.yokeyword.fragmentation.SupportFragment

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class VIPMainFragment : BaseFragment() {
    private val viewModel by viewModel<VIPMainViewModel>()
    /**
     * Fixed slots by tab: 0 is the author zone, 1 the chat room, 2 the club. The checked-change
     * listener in bindClickListeners shows children by these indices, so any reordering here must
     * be mirrored there. The slots stay null until onLazyInitView fills them.
     */
    private val childFragments: Array<SupportFragment?> = arrayOfNulls(3)
    /**
     * Created on first use; every Rx subscription made in observeViewModel and bindClickListeners
     * is added to this one container, which is cleared when the view is destroyed.
     */
    private val disposables by lazy {
        CompositeDisposable()
    }

    private val trialAbTestManager: EmilyTrialAbTestManager by inject()
    private val subscriptionPageHelper: OpenSubscriptionPageHelper by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_vip_main, container, false)

    /**
     * selectAuthorTab runs before bindClickListeners attaches the checked-change listener. The
     * initial check therefore triggers no tab logging or A/B check, and selectAuthorTab sets the
     * author text colour by hand.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        selectAuthorTab()

        // Finding an existing AuthorZoneFragment in the child manager means the children were
        // restored with the fragment's state. The existing instances are reused so that duplicates
        // are not loaded into the container.
        val fragment = findChildFragment(AuthorZoneFragment::class.java)

        if (fragment == null) {
            childFragments[0] = AuthorZoneFragment.newInstance()
            childFragments[1] = ChatRoomFragment.newInstance()
            childFragments[2] = ClubFragment.newInstance()
            // Loads all three children into the container, with index 0 (author zone) shown and
            // the other two hidden. The checked-change listener later switches among them with
            // showHideFragment.
            loadMultipleRootFragment(
                    R.id.fragment_container,
                    0,
                    childFragments[0],
                    childFragments[1],
                    childFragments[2])
        } else {
            childFragments[0] = fragment
            childFragments[1] = findChildFragment(ChatRoomFragment::class.java)
            childFragments[2] = findChildFragment(ClubFragment::class.java)
        }

        // Observers and click handlers are wired only when the fragment has a view; otherwise none
        // are attached.
        view?.let {
            observeViewModel(it)
            bindClickListeners(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    /**
     * The second timed event is ended only if the user is pro at the moment the page becomes
     * invisible.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        FlurryManager.logEndTimedEvent("進入VIP群組")
        if (UserService.instance.authState.isPro()) {
            FlurryManager.logEndTimedEvent("專業版用戶進入VIP社團頁")
        }
    }

    /**
     * Opens the tutorial every time the page becomes visible until the shared config marks it as
     * watched. If the config is null, nothing is opened.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        MainTabActivity.config?.let {
            if (!it.hasWatchedVIPMainTutorial) {
                startActivity(TutorialActivity.createIntent(requireContext(), TutorialType.VIP_MAIN))
            }
        }
    }

    private fun observeViewModel(view: View) {
        // Re-evaluates the purchase prompt on every user update. For example, a non-pro user on
        // the chat tab sees it VISIBLE; it becomes GONE once the user turns pro or selects the
        // author tab.
        UserService.instance.userSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { authService ->
                    if (!authService.authState.isPro() &&
                            view.findViewById<SegmentedGroup>(R.id.segment_chat_main)
                            .checkedRadioButtonId != R.id.button_author) {
                        view.findViewById<ConstraintLayout>(R.id.ll_iap_chat_room).visibility = View.VISIBLE
                    } else {
                        view.findViewById<ConstraintLayout>(R.id.ll_iap_chat_room).visibility = View.GONE
                    }
                }
                .addTo(disposables)

        // The loading indicator follows the view model's flag, with each emission handled on the
        // main thread.
        viewModel.shouldShowLoading
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showLoading ->
                    if (showLoading) {
                        startLoading()
                    } else {
                        stopLoading()
                    }
                }
                .addTo(disposables)

        // A null error message becomes an empty string, so the dialog still opens, with its two
        // buttons.
        viewModel.error.observe(viewLifecycleOwner, Observer {
            showErrorDialog(it.message ?: "")
        })

        // Opens the customer-service URL in a custom tab that has a back icon and no title, and
        // publishes true to isCRMInForeground once the open call returns. If no activity can
        // handle the tab, the exception message is shown in the error dialog instead.
        viewModel.crmUrl.observe(viewLifecycleOwner, Observer {
            try {
                val builder = CustomTabsIntent.Builder()
                        .setCloseButtonIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_back))
                        .setShowTitle(false)
                val customTabsIntent = builder.build()
                CustomTabActivityHelper.openCustomTab(requireContext(), customTabsIntent, Uri.parse(it), customTabFallback)
                MyApplication.isCRMInForeground().onNext(true)
            } catch (e: ActivityNotFoundException) {
                showErrorDialog(e.message ?: "")
            }
        })
    }

    /**
     * Passed to openCustomTab as its fallback path. It first publishes false to isCRMInForeground,
     * then opens the URI with a plain ACTION_VIEW intent. EXTRA_APPLICATION_ID tags that intent
     * with this package so a browser can reuse one window for this app.
     */
    private val customTabFallback = object : CustomTabActivityHelper.CustomTabFallback {
        override fun openUri(context: Context, uri: Uri) {
            MyApplication.isCRMInForeground().onNext(false)
            var intent = Intent(Intent.ACTION_VIEW, uri)
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                showErrorDialog(e.message ?: "")
            }
        }
    }

    private fun bindClickListeners(view: View) {
        // throttleFirst passes only the first click in each one-second window. Three taps within
        // half a second therefore request the customer-service URL once.
        RxView.clicks(view.findViewById(R.id.btn_customerService))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    viewModel.getCRMUrl()
                    FlurryManager.askForCustomService(true)
                }
                .addTo(disposables)

        // Each branch sets the purchase prompt, shows the matching child, highlights only the
        // selected button, logs the entry events and runs that tab's A/B check.
        view.findViewById<SegmentedGroup>(R.id.segment_chat_main).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.button_author -> {
                    // The author tab never shows the purchase prompt, which matches the rule in
                    // the user observer.
                    view.findViewById<ConstraintLayout>(R.id.ll_iap_chat_room).visibility = View.GONE

                    showHideFragment(childFragments[0])
                    view.findViewById<RadioButton>(R.id.button_author).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark))
                    view.findViewById<RadioButton>(R.id.button_chat).setTextColor(Color.WHITE)
                    view.findViewById<RadioButton>(R.id.button_club).setTextColor(Color.WHITE)

                    FlurryManager.logVIPEvent(FlurryManager.VIPEvent.ENTER_AUTHOR)
                    EventLogger.log(EmilyForum)

                    trialAbTestManager.checkCBEmilyForum41()
                }
                R.id.button_chat -> {
                    // The chat and club tabs share one prompt layout and differ only in image and
                    // button text. Each branch must therefore set both, or the other tab's content
                    // would remain.
                    view.findViewById<ConstraintLayout>(R.id.ll_iap_chat_room).visibility = if (ProModeHelper.isProMode()) View.GONE else View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_chat_room_iap).setImageResource(R.drawable.bg_chat_room_iap)
                    view.findViewById<Button>(R.id.bt_open_iap_chat_room).setText("立刻加入討論")

                    showHideFragment(childFragments[1])
                    view.findViewById<RadioButton>(R.id.button_author).setTextColor(Color.WHITE)
                    view.findViewById<RadioButton>(R.id.button_chat).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark))
                    view.findViewById<RadioButton>(R.id.button_club).setTextColor(Color.WHITE)

                    FlurryManager.logVIPEvent(FlurryManager.VIPEvent.ENTER_CHATROOM)
                    EventLogger.log(Chat)

                    trialAbTestManager.checkCBVIPChat41()
                }
                R.id.button_club -> {
                    view.findViewById<ConstraintLayout>(R.id.ll_iap_chat_room).visibility = if (ProModeHelper.isProMode()) View.GONE else View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_chat_room_iap).setImageResource(R.drawable.bg_club_iap)
                    view.findViewById<Button>(R.id.bt_open_iap_chat_room).setText(R.string.club_iap)

                    showHideFragment(childFragments[2])
                    view.findViewById<RadioButton>(R.id.button_author).setTextColor(Color.WHITE)
                    view.findViewById<RadioButton>(R.id.button_chat).setTextColor(Color.WHITE)
                    view.findViewById<RadioButton>(R.id.button_club).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark))

                    FlurryManager.logVIPEvent(FlurryManager.VIPEvent.ENTER_CLUB)
                    EventLogger.log(VIPClub)

                    trialAbTestManager.checkCBVIPClub41()
                }
            }
        }

        // The source passed to the subscription page depends on the checked tab: chat gives
        // VIP_CHAT_ROOM and any other tab gives VIP_CLUB. The button sits inside the prompt, which
        // the code never shows on the author tab, so in practice "other" means the club tab.
        RxView.clicks(view.findViewById(R.id.bt_open_iap_chat_room))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    subscriptionPageHelper.openSubscriptionPage(
                            requireContext(),
                            if (requireView().findViewById<RadioButton>(R.id.button_chat).isChecked) {
                                PurchaseFrom.VIP_CHAT_ROOM
                            } else {
                                PurchaseFrom.VIP_CLUB
                            })
                }
                .addTo(disposables)
    }

    /**
     * requireView throws if no view exists, so this may run only once the view is created, as it
     * is in onLazyInitView.
     */
    private fun selectAuthorTab() {
        requireView().findViewById<SegmentedGroup>(R.id.segment_chat_main).check(R.id.button_author)
        requireView().findViewById<RadioButton>(R.id.button_author).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark))
    }

    /**
     * The positive button runs openLineAccount and the negative button only closes the dialog.
     * This method is reused for view-model errors and for both failed page opens.
     */
    private fun showErrorDialog(message: String) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(message)
        builder.setPositiveButton(R.string.crm_error_dialog_positive, openLineAccount)
        builder.setNegativeButton(R.string.cancel, null)
        builder.show()
    }

    /**
     * The two-argument lambda is used directly as the dialog's click listener, and both arguments
     * are ignored.
     */
    private val openLineAccount = { _: DialogInterface, _: Int ->
        openUrlInBrowser("https://support.example/line")
    }

    companion object {
        /**
         * Takes no arguments; the fragment sets up all of its state in onLazyInitView.
         */
        fun newInstance(): VIPMainFragment {
            return VIPMainFragment()
        }
    }
}
