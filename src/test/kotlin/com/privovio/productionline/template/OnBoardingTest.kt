/*
 * Drives the onboarding composables under Robolectric: the first-login flow, built from JSON
 * params inside a page context whose NavHost shows where the flow navigated; the trial popup,
 * which the server grants or refuses; and the dynamic-link onboarding, with its analytics events.
 * The flow's progress survives between visits through shared preferences and the server. Bumping
 * visit discards the composition and builds a fresh one, and StateRestorationTester checks that a
 * saved-state restore does not bring finished steps back. Tests that need the backend start the
 * server and sign in by writing an identity token into the backend Setting; tearDown stops the
 * server if one was started, and always stops Koin.
 */
package com.privovio.productionline.template

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.StateRestorationTester
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.productionline.template.blueprint.LocalPageContext
import com.privovio.productionline.template.blueprint.PageContext
import com.privovio.productionline.template.blueprint.componentmanager.subcomponent.firstloginprocess.NoviceGuideRoutes
import com.privovio.productionline.template.blueprint.componentmanager.subcomponent.firstloginprocess.deepLinkRoutes
import com.privovio.productionline.template.blueprint.componentmanager.subcomponent.firstloginprocess.deepLinksUriArg
import com.privovio.productionline.template.blueprint.componentmanager.subcomponent.onboarding.FirstLoginProcessComponent
import com.privovio.productionline.template.blueprint.componentmanager.subcomponent.onboarding.FirstLoginProcessParams
import com.privovio.productionline.template.model.user.User
import com.privovio.productionline.template.templatev2.onboarding.DynamicLinkOnBoarding
import com.privovio.standin.SerialNumberRoutes
import com.privovio.standin.StandInServer
import com.privovio.standin.startStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The onboarding flows as a new user meets them, composed under a page context with a main NavHost. */
@RunWith(RobolectricTestRunner::class)
class OnBoardingTest {
    /**
     * Not a rule on its own: it runs only inside the chain below, after the activity has been
     * registered.
     */
    private val composeRule = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }).around(composeRule)

    /**
     * Nullable because only some tests start a server; tearDown skips it when it is null.
     */
    private var server: StandInServer? = null
    private val koin get() = GlobalContext.get()
    /**
     * Read as the key around the whole content, so each increment throws away the composition,
     * including the NavController, and composes the flow again as a later visit would.
     */
    private val visit = mutableIntStateOf(0)
    /**
     * Reassigned each time the keyed block is composed, so after a visit bump it refers to the
     * newest controller.
     */
    private lateinit var navController: NavHostController

    @After fun tearDown() { server?.stop(); stopKoin() }

    private fun signIn(memberId: String) {
        // Signing in here only means setting the identity token's member id; the flow and the
        // server see that member through the shared Setting.
        koin.get<Setting>(BACKEND2_SETTING).identityToken = Setting.IdentityToken(memberId = memberId)
    }

    /**
     * Reads the flag written when the filter step runs. It defaults to false, so it stays false
     * until that step has run. Mode 0 is MODE_PRIVATE.
     */
    private fun filterUsed() = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("template_onboarding", 0).getBoolean("filter_first_used", false)

    /**
     * Collects matching nodes instead of asserting on them, so a missing text gives false rather
     * than throwing and the check can be used inside waitUntil.
     */
    private fun hasText(text: String) = composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Returns the tester so that a test can later emulate a saved-state restore of this same
     * content.
     */
    private fun firstLoginFlow(json: String) = StateRestorationTester(composeRule).apply {
        val params = Gson().fromJson(json, FirstLoginProcessParams::class.java)
        setContent {
            key(visit.intValue) {
                navController = rememberNavController()
                // PageContext wraps the current NavController, which is how the component reaches
                // the NavHost below.
                CompositionLocalProvider(LocalPageContext provides PageContext(navController)) {
                    Box {
                        // Each destination draws a distinct text, so the assertions can tell home,
                        // the guide graph and a deep link apart; the deep-link text includes its
                        // URI argument.
                        NavHost(navController, startDestination = "home") {
                            composable("home") { Text("home") }
                            composable(NoviceGuideRoutes.ROOT_GRAPH_ROUTE) { Text("guide") }
                            composable(deepLinkRoutes) { Text("guide " + it.arguments?.getString(deepLinksUriArg)) }
                        }
                        // Drawn in the same Box after the NavHost, so the flow's popups and the
                        // destination's text are both in the tree.
                        FirstLoginProcessComponent(Modifier, params)
                    }
                }
            }
        }
    }

    @Test
    fun firstLoginFlowRunsItsPagesInOrderGuidesOnlyTheFirstVisitAndEnds() {
        // Four pages: trial, one that has only a redirect, first-CyraLix redirecting to u1, and
        // first filter. The guest label comes from displayPopupGuestLeft.
        val restoration = firstLoginFlow(
            """{"showPages":[{"conditionType":"baseOnTrial"},{"uuidRedirect":"x"},
               {"conditionType":"baseOnFirstCyraLix","uuidRedirect":"u1"},{"conditionType":"baseOnFirstFilter"}],
               "displayPopupGuestLeft":"Later"}"""
        )
        // A guest meets the login popup first; a missing label falls back to its resource.
        composeRule.onNodeWithText("Log in").assertExists()
        // The home destination stays composed under the popup.
        composeRule.onNodeWithText("home").assertExists()
        composeRule.onNodeWithText("Later").performClick()
        composeRule.onNodeWithText("guide u1").assertExists()
        // The filter step has not run on this first visit.
        assertFalse(filterUsed())

        // The second visit skips the guide, runs the filter step, then draws nothing, also after a restore.
        visit.intValue++
        composeRule.onNodeWithText("Later").performClick()
        composeRule.waitForIdle()
        // On the second visit the flow leaves the NavHost on home, and the filter step has set its
        // flag.
        assertEquals("home", navController.currentDestination?.route)
        assertTrue(filterUsed())
        restoration.emulateSavedInstanceStateRestore()
        // After the restore, the popup label does not come back.
        assertFalse(hasText("Later"))
    }

    @Test
    fun aMemberGetsTheTrialOnlyAsTheServerAllows() {
        // The server is started before signIn, because startStandIn sets domainUrl on the same
        // Setting that signIn writes to.
        server = startStandIn()
        signIn("m-1001")
        val user = koin.get<User>()
        firstLoginFlow("""{"showPages":[{"conditionType":"baseOnTrial"},{"conditionType":"baseOnFirstFilter"}],"displayPopupPremium":"Go!"}""")
        // Refused by the server: no popup, the flow goes on to the filter step.
        composeRule.waitUntil(5_000) { filterUsed() }
        assertFalse(hasText("Go!") || hasText("Log in"))
        assertFalse(user.isProUser())

        // Makes the server accept the trial, then bumps visit so that a fresh flow asks again.
        server!!.routes<SerialNumberRoutes>().trialOpenable = true
        visit.intValue++
        composeRule.waitUntil(5_000) { hasText("Go!") }
        assertTrue(user.isProUser())
        // The server records exactly one member as having opened a trial, the member who signed
        // in.
        assertEquals(setOf("m-1001"), server!!.routes<SerialNumberRoutes>().trialMembers)
        composeRule.onNodeWithText("Go!").performClick()
        composeRule.waitForIdle()
        // Clicking the premium label dismisses the popup.
        assertFalse(hasText("Go!"))
    }

    @Test
    fun dynamicLinkOnBoardingHandsThePickedLinkOnAndStaysHiddenOnceFinished() {
        server = startStandIn()
        signIn("m-1002")
        // FirebaseAnalytics.events is a single list kept for the whole run, so it is cleared here
        // and only this test's events are compared.
        FirebaseAnalytics.events.clear()
        val links = mutableListOf<String>()
        val restoration = StateRestorationTester(composeRule)
        restoration.setContent { DynamicLinkOnBoarding(handler = { links.add(it) }) }
        // Waits up to five seconds, which covers the server call that presumably supplies the
        // text.
        composeRule.waitUntil(5_000) { hasText("See plans") }
        composeRule.onNodeWithText("See plans").performClick()
        composeRule.waitForIdle()
        // The handler receives exactly the link of the picked option, once.
        assertEquals(listOf("app://pro/plans"), links)
        assertEquals(listOf("obvoroinfo_show", "obvoroinfo_click"), FirebaseAnalytics.events.map { it.first })
        // The last event, the click, carries the picked link in its bundle under "link".
        assertEquals("app://pro/plans", FirebaseAnalytics.events.last().second?.getString("link"))

        restoration.emulateSavedInstanceStateRestore()
        // waitUntil throws when it times out and runCatching records that as a failure, so this
        // asserts that the text stays hidden for 1.5 seconds after the restore.
        assertFalse(runCatching { composeRule.waitUntil(1_500) { hasText("See plans") } }.isSuccess)
    }
}
