/*
 * Checks app start-up in a single test. A StandInServer runs for the test, ActivityScenario
 * launches MainTabActivity, and every check and the capture run inside onActivity while the
 * activity is available. Only the application type, the presence of a Koin context and the
 * fragment in main_container are asserted. The text list and the PNG are output for a person to
 * inspect.
 */
package com.privovio.elsafen

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.privovio.elsafen.view.vip.VIPMainFragment
import com.privovio.standin.StandInServer
import com.privovio.standin.startStandIn
import org.junit.Before
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The program's start: MyApplication and the stand-in server, then the launcher with the VIP main screen. Prints the visible texts and writes target/screenshots/main.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = startStandIn() }
    @After fun tearDown() { server.stop(); stopKoin() }

    @Test
    fun appStartsKoinAndTheLauncherComesUp() {
        // Robolectric creates the application class declared in the manifest, so this checks that
        // MyApplication is the one running.
        assertTrue(ApplicationProvider.getApplicationContext<android.content.Context>() is MyApplication)
        // getOrNull returns null instead of throwing when no Koin context exists, so this asserts
        // that one has been started.
        assertNotNull(GlobalContext.getOrNull())
        ActivityScenario.launch(MainTabActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                assertTrue(activity.supportFragmentManager.findFragmentById(R.id.main_container) is VIPMainFragment)
                val root = activity.window.decorView
                println("Visible texts: " + visibleTexts(root))
                // coerceAtLeast(1) keeps createBitmap from rejecting a zero width or height if the
                // decor view has not been laid out.
                val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                // mkdirs creates the folder relative to the working directory and does nothing if
                // it already exists.
                File("target/screenshots").mkdirs()
                // PNG is lossless, so the quality value of 100 does not change the output; use
                // closes the file stream.
                File("target/screenshots/main.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
    }

    /**
     * Walks the tree depth-first in child order. isShown is false when the view or any ancestor is
     * not visible, so a hidden branch is skipped entirely.
     */
    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        // Buttons extend TextView, so their labels are collected too; blank texts are dropped.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
