/*
 * Exercises login, the setting screen and certification under Robolectric against the server from
 * startStandIn, after FakeAndroidKeyStore is installed. Login must reject a badly formed password
 * before the server is involved, and a wrong password must create no session. The setting screen
 * shows the certificate, extends it, opens the risk document, toggles the biometric lock and logs
 * out, and a screen shown again after leaving composition reports a logout only once. Server
 * errors show an error state and keep the user logged in, and certification sends and verifies a
 * one-time code before returning SUCCESS.
 */
package com.privovio.authoritypocketorder

import android.app.Activity
import android.hardware.biometrics.BiometricManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.privovio.authoritypocketorder.feature.certification.CertificationActivity
import com.privovio.authoritypocketorder.feature.certification.CertificationContract
import com.privovio.authoritypocketorder.feature.certification.CertificationResult
import com.privovio.authoritypocketorder.feature.setting.SettingActivity
import com.privovio.authoritypocketorder.feature.setting.SettingScreen
import com.privovio.authoritypocketorder.local.PocketSharedPreferences
import com.privovio.authoritypocketorder.usecase.login.LoginUseCase
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.standin.FakeAndroidKeyStore
import com.privovio.standin.PocketRoutes
import com.privovio.standin.StandInServer
import com.privovio.standin.startStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: StandInServer
    /**
     * Declared as getters, so routes and login always follow the server and Koin of the running
     * test.
     */
    private val routes get() = server.routes<PocketRoutes>()
    private val login get() = GlobalContext.get().get<LoginUseCase>()

    @Before fun setUp() {
        FakeAndroidKeyStore.install()
        server = startStandIn()
    }

    @After fun tearDown() { server.stop(); stopKoin() }

    private fun logIn(id: String, password: String) = runBlocking { login.login(id, password) }

    /** Waits, running the main looper, until the condition holds. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(5000) { compose.waitForIdle(); condition() }

    /**
     * Turns assertExists, which throws rather than returning false, into a condition by catching
     * its failure.
     */
    private fun waitFor(text: String) = until { runCatching { compose.onNodeWithText(text).assertExists() }.isSuccess }

    private fun waitForToast(text: String) = until { ShadowToast.getTextOfLatestToast() == text }

    /**
     * onActivity runs synchronously on the main thread, so the activity is already captured when
     * this returns; the scenario is never closed here.
     */
    private fun openSetting(): Activity {
        lateinit var activity: Activity
        ActivityScenario.launch(SettingActivity::class.java).onActivity { activity = it }
        return activity
    }

    @Test
    fun loginChecksThePasswordFirstAndSetsTheSession() {
        // A five-character password fails the format check; the wrong but well-formed password
        // reaches the server, fails there and leaves no session.
        assertTrue(logIn("A123456789", "abc12").exceptionOrNull() is LoginUseCase.PasswordFormatException)
        assertTrue(logIn("A123456789", "wrong1234").exceptionOrNull() is ServerException)
        assertTrue(routes.sessions.isEmpty())
        assertFalse(runBlocking { login.isLoggedIn() })
        assertTrue(logIn("A123456789", "abcd1234").isSuccess)
        assertTrue(runBlocking { login.isLoggedIn() })
    }

    @Test
    fun settingShowsTheCertificateExtendsItAndLogsOut() {
        logIn("A123456789", "abcd1234")
        val activity = openSetting()
        waitFor("有效憑證")
        compose.onNodeWithText("A12345****").assertExists()
        compose.onNodeWithText("2027/01/04", substring = true).assertExists()
        compose.onNodeWithText("展期").performClick()
        waitForToast("展延成功")
        // The extend button disappears once the extension has succeeded, and the server then
        // reports the certificate status None.
        until { runCatching { compose.onNodeWithText("展期").assertDoesNotExist() }.isSuccess }
        assertEquals("None", routes.users.getValue("A123456789").certificate.status)

        compose.onNodeWithText("風險預告書簽署").performClick()
        until { shadowOf(activity).peekNextStartedActivity() != null }
        // The risk-document item starts an intent whose data ends with the sign path and the
        // session token as query parameters.
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.endsWith("next_url=sign/&token=pocket-token-0001"))

        // With biometrics unavailable, the toggle shows a toast and leaves the lock off; once
        // biometrics are available, the same toggle turns the lock on.
        val biometrics = Shadow.extract<ShadowBiometricManager>(activity.getSystemService(BiometricManager::class.java))
        biometrics.setCanAuthenticate(false)
        compose.onNode(isToggleable()).performClick()
        waitForToast("裝置不支援生物辨識")
        val prefs = GlobalContext.get().get<PocketSharedPreferences>()
        assertFalse(prefs.isBioLockEnabled)
        biometrics.setCanAuthenticate(true)
        compose.onNode(isToggleable()).performClick()
        until { prefs.isBioLockEnabled }

        compose.onNodeWithText("登出").performClick()
        // Logging out finishes the activity, ends the local login and removes the server session.
        until { activity.isFinishing }
        assertFalse(runBlocking { login.isLoggedIn() })
        assertTrue(routes.sessions.isEmpty())
    }

    @Test
    fun aScreenThatLeftCompositionNoLongerHandlesEvents() {
        logIn("A123456789", "abcd1234")
        val shown = mutableStateOf(true)
        val generation = mutableStateOf(1)
        val logouts = mutableListOf<Int>()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            if (shown.value) generation.value.let { SettingScreen(onLogout = { logouts += it }) }
        }
        waitFor("有效憑證")
        // Removing the screen and then showing it again, with the generation changed in between,
        // puts a fresh SettingScreen into the composition.
        shown.value = false
        compose.waitForIdle()
        generation.value = 2
        shown.value = true
        waitFor("登出")
        compose.onNodeWithText("登出").performClick()
        until { logouts.isNotEmpty() }
        // Exactly one logout is recorded, so the screen that left composition did not also handle
        // the click.
        assertEquals(listOf(2), logouts)
    }

    @Test
    fun serverErrorsShowTheirStateAndToast() {
        logIn("A123456789", "abcd1234")
        // With the server refusing, the certificate fetch shows its failure text, and logout shows
        // an error toast while the activity stays open and the login remains.
        routes.refusing = true
        val activity = openSetting()
        waitFor("取得憑證失敗")
        compose.onNodeWithText("登出").performClick()
        waitForToast("登出發生錯誤")
        assertFalse(activity.isFinishing)
        assertTrue(runBlocking { login.isLoggedIn() })
    }

    @Test
    fun certificationVerifiesTheOneTimePasswordAndReturnsSuccess() {
        // This account's certificate is invalid, so the screen offers account opening, and tapping
        // it starts CertificationActivity.
        logIn("B223456789", "efgh5678")
        val setting = openSetting()
        waitFor("無效憑證")
        compose.onNodeWithText("立即申請線上臨櫃開戶").performClick()
        assertEquals(CertificationActivity::class.java.name, shadowOf(setting).nextStartedActivity.component?.className)

        // The intent captured above is consumed, not run, so the certification activity is
        // launched separately for a result.
        val scenario = ActivityScenario.launchActivityForResult(CertificationActivity::class.java)
        lateinit var certification: Activity
        scenario.onActivity { certification = it }
        // The first birth date has no phone on record and produces an error; replacing it with a
        // matching date sends the code.
        compose.onNodeWithText("出生日期(yyyyMMdd)").performTextInput("19000101")
        compose.onNodeWithText("發送驗證碼").performClick()
        waitFor("查無手機號碼")
        compose.onNodeWithText("19000101").performTextReplacement("19851231")
        compose.onNodeWithText("發送驗證碼").performClick()
        waitFor("驗證碼已發送至0933***111")
        compose.onNodeWithText("驗證碼").performTextInput("0")
        compose.onNodeWithText("驗證").performClick()
        waitFor("驗證碼錯誤")
        // The correct code is read from the server's routes at run time, after a wrong code has
        // shown its error.
        compose.onNodeWithText("0").performTextReplacement(routes.passwords.getValue("B223456789"))
        compose.onNodeWithText("驗證").performClick()
        until { certification.isFinishing }
        val result = scenario.result
        // Success finishes the activity with a result that the contract parses as SUCCESS, and the
        // server's certificate status becomes None.
        assertEquals(CertificationResult.SUCCESS, CertificationContract().parseResult(result.resultCode, result.resultData))
        assertEquals("None", routes.users.getValue("B223456789").certificate.status)
    }
}
