/*
 * Runs the ad notification info route as one Circuit process step, using the current user's member
 * id and pro status. Any navigation link picked in the route goes to the DynamicLinkHandler, and
 * then the step ends. The route's events are turned into UserEvents and logged to analytics. The
 * route's view model comes from Koin and gets the same member id and pro flag as parameters.
 */
package com.privovio.productionline.template.templatev2.onboarding.process

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.privovio.adnotifyinfo.analytic.AdNotifyInfoEvent
import com.privovio.adnotifyinfo.analytic.AdNotifyInfoEventListener
import com.privovio.adnotifyinfo.ui.AdNotifyInfoButtonStyle
import com.privovio.adnotifyinfo.ui.AdNotifyInfoRoute
import com.privovio.analytics.user.model.event.UserEvent
import com.privovio.backend2.base.model.manager.GlobalBackend2Manager
import com.privovio.page.feature.analytics.extension.analyticsAdapter
import com.privovio.productionline.template.model.user.User
import com.privovio.productionline.template.templatev2.model.navigationmanager.dynamichandler.DynamicLinkHandler
import com.privovio.template_framework.container.circuit.CircuitState
import com.privovio.template_framework.theme.framework.FrameworkThemeV2
import com.privovio.template_framework.utils.getKoinViewModel

import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

class DynamicLinkMarketingProcess(private val handler: DynamicLinkHandler) : CircuitState.Process {

    @Composable
    override fun invoke(modifier: Modifier, onFinished: () -> Unit) {
        val user = koinInject<User>()
        // Read once per composition. The same value goes both to the route and to the view model
        // parameters, so they agree.
        val isPro = user.isProUser()
        val backend = koinInject<GlobalBackend2Manager>()
        // The member id is taken from the identity token that the global backend manager holds
        // when this composes.
        val memberId = backend.getIdentityToken().memberId

        // Shared by all three navigation callbacks of the route
        val onNavigate: (String) -> Unit = { link ->
            handler.onIntercept(link)
            onFinished.invoke()
        }

        // Forwards the ad info events to analytics
        val eventListener = object : AdNotifyInfoEventListener {
            // Each event becomes an anonymous UserEvent named after the event. Parameters are
            // copied only when the event has some; otherwise the UserEvent keeps its default
            // parameters.
            override fun onEvent(event: AdNotifyInfoEvent) {
                val userEvent = object : UserEvent() {
                    override val name: String = event.name
                }
                val parameters = event.parameters
                if (parameters != null) {
                    userEvent.parameters = parameters
                }
                // enableAnalytics is fixed to true, so nothing in this method can turn the logging
                // off.
                analyticsAdapter.logEvent(enableAnalytics = true, userEvent = userEvent)
            }
        }

        // The first style is transparent with basic text colour. The second fills with the primary
        // gradient, and its end y of positive infinity makes the gradient span the full drawn
        // height. After the styles, onFinished is also passed on its own, so the route can end the
        // step without handing over a link.
        AdNotifyInfoRoute(
            memberId,
            isPro,
            AdNotifyInfoButtonStyle(
                textColor = FrameworkThemeV2.pageSystemBaseColor.basicText,
                background = AdNotifyInfoButtonStyle.Background.BackgroundColor(
                    backgroundColor = Color.Transparent
                ),
                null,
                shape = RoundedCornerShape(8.dp)
            ),
            AdNotifyInfoButtonStyle(
                textColor = FrameworkThemeV2.pageSystemBaseColor.basicText2,
                background = AdNotifyInfoButtonStyle.Background.BackgroundBrush(
                    backgroundBrush = Brush.linearGradient(
                        colors = listOf(
                            FrameworkThemeV2.pageSystemBaseColor.primaryGradientStart,
                            FrameworkThemeV2.pageSystemBaseColor.primaryGradientEnd
                        ),
                        start = Offset(0f, 0f),
                        end = Offset(0f, Float.POSITIVE_INFINITY)
                    ),
                    shape = RoundedCornerShape(8.dp)
                ),
                shape = RoundedCornerShape(8.dp)
            ),
            onNavigate,
            onNavigate,
            onNavigate,
            onFinished,
            eventListener,
            getKoinViewModel {
                // Koin gives memberId and isPro, in this order, to the view model definition.
                // Their order must match what that definition reads.
                parametersOf(
                    memberId,
                    isPro
                )
            }
        )
    }
}
