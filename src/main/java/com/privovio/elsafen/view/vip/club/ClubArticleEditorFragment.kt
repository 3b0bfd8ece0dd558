/*
 * Builds a club post from text, at most one picture and a list of stock tags, and submits it
 * through ClubArticleEditorViewModel. View events go to the view model (input, selectPicture,
 * clearImage, removeTag, createArticle). The view model's streams come back on the main thread to
 * redraw the tag chips, the image preview, the post button and the loading overlay, and to close
 * the screen once posting succeeds. The view model must exist before either binding runs, and
 * bindData is called before bindViews. Every subscription goes into one CompositeDisposable that
 * is cleared when the view is destroyed.
 */
package com.privovio.elsafen.view.vip.club

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.privovio.backend2.customgroup2.service.api.data.StockV2
import com.privovio.elsafen.extension.isNotNullOrEmpty
import com.privovio.elsafen.extension.startWithoutTabs
import com.privovio.elsafen.service.analytic.EventLogger
import com.privovio.elsafen.utility.compressImage
import com.privovio.elsafen.utility.getBitmap
import com.privovio.elsafen.view.base.BaseFragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.io.File
import java.util.concurrent.TimeUnit
import com.privovio.elsafen.R
import kotlinx.android.synthetic.main.fragment_club_article_editor.view.*

class ClubArticleEditorFragment : BaseFragment() {

    /**
     * 發文成功執行動作
     */
    var postSuccessAction: (() -> Unit)? = null

    // Assigned in onActivityCreated, so any listener or back press that runs before then throws.
    private lateinit var viewModel: ClubArticleEditorViewModel

    // Holds the observers from bindData and the post-click stream. It is cleared rather than
    // disposed, so it can take new subscriptions if the view is recreated.
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    companion object {

        fun newInstance(): ClubArticleEditorFragment {
            return ClubArticleEditorFragment()
        }
    }

    private fun bindViews() {
        requireView().apply {
            btn_picture.setOnClickListener {
                // Only one image is allowed: picking is refused if a local file is already chosen
                // or the current subjectChartUrl value is non-empty.
                if (viewModel.localPictureFile != null || viewModel.subjectChartUrl.value.isNotNullOrEmpty()) {
                    Toast.makeText(this@ClubArticleEditorFragment.context, "限制上傳一張圖片喔！", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                //選取圖片
                val intent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                // Request code 202 is matched again in onActivityResult.
                startActivityForResult(intent, 202)
            }
            imgBtn_close.setOnClickListener {
                // Resetting the view model's image state lets the one-image check above pass
                // again.
                viewModel.clearImage()
                group_image.visibility = View.GONE
            }
            back_button.setOnClickListener {
                activity?.onBackPressed()
            }
            btn_renlaVia
                .setOnClickListener {
                    startWithoutTabs(
                        ClubSearchTagFragment.newInstance()
                    )
                }
            editText_content.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Each edit sends the whole current text, not just the changed part.
                    viewModel.input(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            // throttleFirst keeps the first tap and drops the others for one second: taps at 0 ms
            // and 400 ms call createArticle once, and a tap at 1200 ms calls it again.
            RxView.clicks(btn_post)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    viewModel.createArticle()
                }
                .addTo(disposables)
        }
    }

    private fun bindData() {
        viewModel.apply {
            relayStockTags
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StockTagsObserver())
                .addTo(disposables)
            // Empty strings are filtered out, so an empty URL never shows the preview or starts a
            // Glide load.
            subjectChartUrl
                .filter { it.isNotEmpty() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ImageUrlObserver())
                .addTo(disposables)
            relayIsPostEnable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PostEnableObserver())
                .addTo(disposables)
            relayIsLoading
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoadingObserver())
                .addTo(disposables)
            // Errors go to ErrorLogger. Under Rx rules an error ends this subscription, so later
            // success values are not observed.
            subjectDoesPostSuccessfully
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    PostSuccessObserver(),
                    ErrorLogger()
                )
                .addTo(disposables)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_club_article_editor, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the view model lasts as long as the fragment does.
        viewModel = ViewModelProvider(this)[ClubArticleEditorViewModel::class.java]
        bindData()
        bindViews()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        EventLogger.log("ClubOnlyPost_viewed")
        // ADJUST_RESIZE makes the layout shrink above the keyboard while this screen is shown.
        // onSupportInvisible switches back to ADJUST_PAN.
        activity?.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        activity?.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        hideSoftInput()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onBackPressedSupport(): Boolean {
        // Needs relayIsLoading to hold a value. Returning true consumes the back press, so the
        // screen cannot be left while a post is in progress.
        return if (viewModel.relayIsLoading.value!!) {
            //loading中不允許 back
            true
        } else {
            super.onBackPressedSupport()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result from the gallery request, carrying data, is handled.
        if (requestCode == 202 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                val uri = data.data
                // The picked content URI is turned into a file path through the media DATA column.
                val columns = arrayOf(MediaStore.Images.Media.DATA)
                val cursor = requireActivity()
                    .contentResolver
                    .query(uri, columns, null, null, null)
                if (cursor != null) {
                    cursor.moveToFirst()
                    val index = cursor.getColumnIndex(columns[0])
                    val picturePath = try { cursor.getString(index) } finally { cursor.close() }
                    // The compressed copy in the cache directory is both shown in the preview and
                    // handed to the view model.
                    val pictureFile = File(picturePath).compressImage(requireActivity().cacheDir)
                    val currBitmap = pictureFile.getBitmap()
                    requireView().apply {
                        imageView_selected.setImageBitmap(currBitmap)
                        group_image.visibility = View.VISIBLE
                    }
                    viewModel.selectPicture(pictureFile)
                }
            } catch (e: Exception) {
                // Any failure, such as a missing path or an unreadable image, ends in this toast.
                Toast.makeText(requireContext(), "取得圖片失敗", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 顯示標籤
     */
    private inner class StockTagsObserver : (List<StockV2>) -> Unit {

        override fun invoke(tags: List<StockV2>) {
            // The chip group is rebuilt from scratch on each emission, so each list must be the
            // full tag set.
            requireView().findViewById<ChipGroup>(R.id.chipGroup_renlaVia).removeAllViews()
            for (tag in tags) {
                Chip(context).apply {
                    text = tag.name
                    // The StockV2 kept on the chip lets its close icon pass the same object back
                    // to removeTag.
                    this.tag = tag
                    closeIconTint = ColorStateList.valueOf(Color.WHITE)
                    setOnCloseIconClickListener {
                        viewModel.removeTag(this.tag as? StockV2)
                    }
                    chipBackgroundColor = ColorStateList.valueOf(Color.rgb(0, 181, 255))
                    isCloseIconVisible = true
                    setTextColor(Color.WHITE)
                    requireView().findViewById<ChipGroup>(R.id.chipGroup_renlaVia).addView(this)
                }
            }
        }
    }

    /**
     * 顯示圖片
     */
    private inner class ImageUrlObserver : (String) -> Unit {

        override fun invoke(url: String) {
            // Shows the preview area, then loads the URL with Glide, fitting it to the view and
            // showing a placeholder until it loads.
            requireView().group_image.visibility = View.VISIBLE
            Glide.with(this@ClubArticleEditorFragment)
                .load(url)
                .fitCenter()
                .placeholder(R.drawable.icon_preview)
                .into(requireView().imageView_selected)
        }
    }

    /**
     * 設定可否發文按鈕狀態
     */
    private inner class PostEnableObserver : (Boolean) -> Unit {

        override fun invoke(isEnable: Boolean) {
            // The button's enabled state follows relayIsPostEnable and nothing else.
            requireView().btn_post.isEnabled = isEnable
        }
    }

    /**
     * loading狀態
     */
    private inner class LoadingObserver : (Boolean) -> Unit {

        override fun invoke(isLoading: Boolean) {
            // The keyboard is hidden on every loading change, both when loading starts and when it
            // ends.
            hideSoftInput()
            requireView().loadingView.isVisible = isLoading
        }
    }

    /**
     * 發文完成
     */
    private inner class PostSuccessObserver : (Boolean) -> Unit {

        override fun invoke(isSuccess: Boolean) {
            // A false value is ignored. On true, the caller's callback runs before the fragment is
            // popped.
            if (isSuccess) {
                postSuccessAction?.invoke()
                hideSoftInput()
                pop()
            }
        }
    }

    /**
     * 打印錯誤
     */
    private inner class ErrorLogger : (Throwable) -> Unit {

        override fun invoke(throwable: Throwable) {
            // Only logs the error message at debug level.
            Log.d(TAG, throwable.localizedMessage)
        }
    }
}
