/*
 * Shows a bottom sheet of actions for one article: like, copy, report, delete, and set or cancel
 * it as an announcement. newInstance packs the article and the display flags into the arguments
 * and makes the caller the target fragment. The lazy fields read those arguments back, and
 * onCreateView wires every button and hides the ones that are not allowed. Each tap passes the
 * article to the target fragment when it implements Listener, then closes the sheet. If the target
 * is not a Listener, a tap only closes the sheet. The copy button is never hidden.
 */
package com.privovio.elsafen.view.vip.club

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.privovio.elsafen.R
import com.privovio.elsafen.model.Article
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton

class ClubArticleMenuDialogFragment : BottomSheetDialogFragment() {
    /**
     * Required: requireArguments throws when there are no arguments, and the !! throws when no
     * article is stored under the key.
     */
    private val article: Article by lazy { requireArguments().getParcelable("BUNDLE_KEY_ARTICLE")!! }
    /**
     * Each flag falls back to a default when there are no arguments: like defaults to true and the
     * others to false, the same as the newInstance defaults.
     */
    private val displayDeleteButton by lazy {
        arguments?.getBoolean("BUNDLE_KEY_DISPLAY_DELETE") ?: false
    }
    private val displayWhistleButton by lazy {
        arguments?.getBoolean("BUNDLE_KEY_DISPLAY_WHISTLE") ?: false
    }
    private val displayLikeButton by lazy {
        arguments?.getBoolean("BUNDLE_KEY_DISPLAY_LIKE") ?: true
    }
    private val displaySetAnnouncementButton by lazy {
        arguments?.getBoolean("BUNDLE_KEY_DISPLAY_ANNOUNCEMENT") ?: false
    }
    /**
     * Tells whether the article is already an announcement; it picks between the set and cancel
     * buttons and hides the report button.
     */
    private val announcementFlag by lazy {
        arguments?.getBoolean("BUNDLE_KEY_IS_ANNOUNCEMENT") ?: false
    }

    /**
     * Every method has an empty default body, so a host only overrides the actions it shows.
     */
    interface Listener {
        fun likeArticle(article: Article) {}
        fun copyArticleContent(article: Article) {}
        fun reportArticle(article: Article) {}
        fun deleteArticle(article: Article) {}
        fun setOrCancelAnnouncement(articleId: Long, isSet: Boolean) {}
    }

    /**
     * Dismisses even when no listener is found, so a tap always closes the sheet.
     */
    private fun onLikeClicked(fragment: ClubArticleMenuDialogFragment, view: View) {
        fragment.findListener()?.likeArticle(article = fragment.article)
        fragment.dismiss()
    }

    private fun onCopyClicked(fragment: ClubArticleMenuDialogFragment, view: View) {
        fragment.findListener()?.copyArticleContent(article = fragment.article)
        fragment.dismiss()
    }

    private fun onReportClicked(fragment: ClubArticleMenuDialogFragment, view: View) {
        fragment.findListener()?.reportArticle(article = fragment.article)
        fragment.dismiss()
    }

    private fun onDeleteClicked(fragment: ClubArticleMenuDialogFragment, view: View) {
        fragment.findListener()?.deleteArticle(fragment.article)
        fragment.dismiss()
    }

    /**
     * Sends only the article id, with isSet true; the cancel handler below sends false.
     */
    private fun onSetAnnouncementClicked(fragment: ClubArticleMenuDialogFragment, view: View) {
        fragment.findListener()?.setOrCancelAnnouncement(
            articleId = fragment.article.id,
            isSet = true
        )
        fragment.dismiss()
    }

    private fun onCancelAnnouncementClicked(fragment: ClubArticleMenuDialogFragment, view: View) {
        fragment.findListener()?.setOrCancelAnnouncement(
            articleId = fragment.article.id,
            isSet = false
        )
        fragment.dismiss()
    }

    private fun isDisplayDeleteButton(): Boolean {
        return displayDeleteButton
    }

    private fun isDisplayWhistleButton(): Boolean {
        return displayWhistleButton
    }

    private fun isDisplayLikeButton(): Boolean {
        return displayLikeButton
    }

    private fun isDisplaySetAnnouncementButton(): Boolean {
        return displaySetAnnouncementButton
    }

    private fun isAnnouncement(): Boolean {
        return announcementFlag
    }

    /**
     * Looked up again on every tap; returns null when no target was set or when the target does
     * not implement Listener.
     */
    private fun findListener(): Listener? {
        return targetFragment as? Listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container; the dialog adds the view itself.
        val view = inflater.inflate(
            R.layout.fragment_club_reply_menu_dialog_list_dialog,
            container,
            false
        )
        view.run {
            // Listeners are set on every button, including ones hidden below; a button that is
            // GONE cannot be tapped.
            findViewById<MaterialButton>(R.id.bt_thumbs_up).setOnClickListener { onLikeClicked(this@ClubArticleMenuDialogFragment, it) }
            findViewById<MaterialButton>(R.id.bt_copy_content).setOnClickListener { onCopyClicked(this@ClubArticleMenuDialogFragment, it) }
            findViewById<MaterialButton>(R.id.bt_whistle).setOnClickListener { onReportClicked(this@ClubArticleMenuDialogFragment, it) }
            findViewById<MaterialButton>(R.id.bt_delete).setOnClickListener { onDeleteClicked(this@ClubArticleMenuDialogFragment, it) }
            findViewById<MaterialButton>(R.id.bt_set_announcement).setOnClickListener { onSetAnnouncementClicked(this@ClubArticleMenuDialogFragment, it) }
            findViewById<MaterialButton>(R.id.bt_cancel_announcement).setOnClickListener { onCancelAnnouncementClicked(this@ClubArticleMenuDialogFragment, it) }

            findViewById<MaterialButton>(R.id.bt_delete).visibility =
                if (isDisplayDeleteButton()) View.VISIBLE else View.GONE
            findViewById<MaterialButton>(R.id.bt_thumbs_up).visibility =
                if (isDisplayLikeButton()) View.VISIBLE else View.GONE
            findViewById<View>(R.id.view_divider_thumbs_up).visibility =
                if (isDisplayLikeButton()) View.VISIBLE else View.GONE
            // Example: with the set-announcement flag on and isAnnouncement true, cancel is shown
            // while set and report are hidden; with isAnnouncement false, set is shown and report
            // follows its own flag.
            findViewById<MaterialButton>(R.id.bt_whistle).visibility =
                if (isDisplayWhistleButton() && isAnnouncement().not()) View.VISIBLE else View.GONE
            findViewById<MaterialButton>(R.id.bt_set_announcement).visibility =
                if (isDisplaySetAnnouncementButton() && isAnnouncement().not()) View.VISIBLE else View.GONE
            findViewById<MaterialButton>(R.id.bt_cancel_announcement).visibility =
                if (isDisplaySetAnnouncementButton() && isAnnouncement()) View.VISIBLE else View.GONE
        }
        return view
    }

    /**
     * Uses a custom bottom-sheet dialog style for this sheet.
     */
    override fun getTheme(): Int = R.style.CustomBottomSheetDialog

    companion object {
        /**
         * listener receives callbacks only if it implements Listener; leaving out the last three
         * arguments shows like and hides the announcement buttons.
         */
        fun newInstance(
            article: Article,
            displayDeleteButton: Boolean,
            listener: Fragment,
            displayWhistleButton: Boolean,
            displayLikeButton: Boolean = true,
            displaySetAnnouncementButton: Boolean = false,
            isAnnouncement: Boolean = false
        ): ClubArticleMenuDialogFragment {
            return ClubArticleMenuDialogFragment().apply {
                // The request code 0 is never read by this class.
                setTargetFragment(listener, 0)
            }.apply {
                val bundle = Bundle().apply {
                    putParcelable("BUNDLE_KEY_ARTICLE", article)
                    putBoolean("BUNDLE_KEY_DISPLAY_DELETE", displayDeleteButton)
                    putBoolean("BUNDLE_KEY_DISPLAY_WHISTLE", displayWhistleButton)
                    putBoolean("BUNDLE_KEY_DISPLAY_LIKE", displayLikeButton)
                    putBoolean("BUNDLE_KEY_DISPLAY_ANNOUNCEMENT", displaySetAnnouncementButton)
                    putBoolean("BUNDLE_KEY_IS_ANNOUNCEMENT", isAnnouncement)
                }
                // Set before the fragment is shown, so the lazy fields read these values, and the
                // framework keeps the arguments when the fragment is recreated.
                this@apply.arguments = bundle
            }
        }
    }
}
