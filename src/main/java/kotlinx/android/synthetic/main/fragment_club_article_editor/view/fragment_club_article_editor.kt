/*
 * The view accessors of layout fragment_club_article_editor, written by hand in place of the retired
 * kotlinx.android.synthetic plugin: each looks its view up by id.
 */
@file:JvmName("FragmentClubArticleEditorViewSynthetic")

package kotlinx.android.synthetic.main.fragment_club_article_editor.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import com.privovio.elsafen.R

val View.btn_picture: Button get() = findViewById(R.id.btn_picture)
val View.imgBtn_close: ImageButton get() = findViewById(R.id.imgBtn_close)
val View.group_image: FrameLayout get() = findViewById(R.id.group_image)
val View.back_button: ImageButton get() = findViewById(R.id.back_button)
val View.btn_renlaVia: Button get() = findViewById(R.id.btn_renlaVia)
val View.editText_content: EditText get() = findViewById(R.id.editText_content)
val View.btn_post: Button get() = findViewById(R.id.btn_post)
val View.imageView_selected: ImageView get() = findViewById(R.id.imageView_selected)
val View.loadingView: FrameLayout get() = findViewById(R.id.loadingView)
