/*
 * Exercises the member login library under Robolectric against the server from startStandIn. A
 * phone number registers once and then is refused, the email registration answers 409, and phone
 * password resets turn a known number, an unknown number, a stopped server and an unresolvable
 * host into distinct event codes. forgotPhone bridges the callback-based reset manager to the test
 * by pumping the main looper until a callback fires. A third test checks the dialogs and
 * fall-backs of EventCode and the lookup of ApiAction.
 */
package com.privovio.almevia

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.privovio.almevia.module.manager.ForgotPasswordManager
import com.privovio.almevia.module.service.base.ServiceManager
import com.privovio.almevia.module.service.mobileservice.cellphone.CellphoneRegisterMemberService
import com.privovio.almevia.module.service.mobileservice.normal.EmailRegistryService
import com.privovio.almevia.module.variable.loginlibraryenum.ApiAction
import com.privovio.almevia.module.variable.loginlibraryenum.ErrorCode
import com.privovio.almevia.module.variable.loginlibraryenum.EventCode
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.standin.StandInServer
import com.privovio.standin.startStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlmeviaLoginTest {
    /**
     * Stays null in tests that start no server, so tearDown stops only a server that was actually
     * started.
     */
    private var server: StandInServer? = null
    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    /**
     * Stopping Koin clears the global context, so changes made through it, such as the domainUrl
     * set below, do not outlive the test.
     */
    @After fun tearDown() { server?.stop(); stopKoin() }

    /** Asks for a phone reset and idles the main thread until one of the callbacks fires. */
    private fun forgotPhone(number: String): EventCode {
        var event: EventCode? = null
        // The success and the failure callback both store into event, so whichever fires first
        // ends the wait.
        ForgotPasswordManager().sendCellPhoneRequest(number, "886", context, ServiceManager(), { event = it }, { event = it })
        // Bounded at 1000 rounds of idling the main looper and sleeping 10 ms, roughly ten seconds
        // plus idle time, before failing with "no callback".
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            // repeat is inline, so this return leaves forgotPhone itself as soon as an event has
            // been stored.
            event?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no callback")
    }

    @Test
    fun phoneRegistersOnceAndItsPasswordCanBeReset() = runBlocking {
        server = startStandIn()
        val register = CellphoneRegisterMemberService()
        val param = CellphoneRegisterMemberService.RegistryParam("886", "933000222", "pw123456")
        assertTrue(register.request(param).getOrThrow().isSuccess)
        assertFalse(register.request(param).getOrThrow().isSuccess)
        assertEquals(409, EmailRegistryService().request(EmailRegistryService.Param("member@example.com", "x")).getOrThrow().responseCode)

        assertEquals(EventCode.GET_FORGOTPASSWORD_CELLPHONE_LINK, forgotPhone("933000222"))
        assertEquals(EventCode.ALREADY_APPLIED, forgotPhone("900000000"))
        // Once the server is stopped, the same request yields SERVER_ERROR rather than the network
        // error produced by a bad host.
        server!!.stop()
        assertEquals(EventCode.SERVER_ERROR, forgotPhone("933000222"))
    }

    @Test
    fun anUnknownHostIsANetworkError() {
        // The .invalid top-level domain is reserved and never resolves, so the request fails at
        // name lookup.
        GlobalContext.get().get<Setting>(BACKEND2_SETTING).domainUrl = "http://standin.invalid/"
        assertEquals(EventCode.NETWORK_ERROR, forgotPhone("933000222"))
    }

    @Test
    fun eventCodesBuildTheirDialogsAndFallBack() {
        val none = DialogInterface.OnClickListener { _, _ -> }
        val dialog = EventCode.getEventCode(7).setDialog(AlertDialog.Builder(context), none, none)
        dialog.show()
        assertEquals("No network connection", shadowOf(dialog as AlertDialog).title)
        EventCode.GIVE_UP_REGISTRY_VERIFY.setDialog(AlertDialog.Builder(context), none, none).show()
        // A code with no mapping falls back to DEFAULT_ERROR.
        assertEquals(EventCode.DEFAULT_ERROR, EventCode.getEventCode(43))
        assertEquals(ErrorCode.NON_ERROR, EventCode.GIVE_UP_VERIFY.getErrorCode())
        // Calls getErrorCode on every value, which only proves that none of them throws.
        EventCode.values().forEach { it.getErrorCode() }
        assertEquals("GetLoginGuid", ApiAction.getApi("EMAIL_LOGIN").getAction())
        // getApi matches by name, such as EMAIL_LOGIN, and not by action string, so looking up an
        // action string falls back to DEFAULT.
        assertEquals(ApiAction.DEFAULT, ApiAction.getApi("GetLoginGuid"))
    }
}
