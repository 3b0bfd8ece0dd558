/*
 * Runs as one Circuit step that asks NoviceGuideUseCase whether the guide is being reached for the
 * first time. A false answer finishes the step at once. A true answer navigates the main
 * NavHostController to the guide graph, or to a deep link built from uuidRedirect when one is
 * given, and does not call onFinish. The state starts at DEFAULT, so nothing happens until the use
 * case answers.
 */
package com.privovio.productionline.template.blueprint.componentmanager.subcomponent.firstloginprocess

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

import com.privovio.productionline.template.model.usecase.cyralix.NoviceGuideUseCase
import com.privovio.productionline.template.templatev2.onboarding.process.NoviceGuideProcess
import com.privovio.template_framework.container.circuit.CircuitState

/**
 * 新手導覽流程
 *
 * @property noviceGuideUseCase 新手guide需要gain - 不是首次就略過
 * @property mainNavController 操作router
 * @property uuidRedirect 提供指定特定huodong的uuid，存在就指定前往，無就走主流程
 */
class FirstLoginNoviceGuideProcess(
    private val noviceGuideUseCase: NoviceGuideUseCase,
    val mainNavController: NavHostController,
    val uuidRedirect: String?
) : CircuitState.Process {

    @Composable
    override fun invoke(modifier: Modifier, onFinish: () -> Unit) {
        val process = remember { mutableStateOf(NoviceGuideProcess.State.DEFAULT) }

        LaunchedEffect(key1 = Unit) {
            // Runs once per entry into composition. The use case's answer is the only thing that
            // moves the state off DEFAULT.
            val isStatusFirstGetValue = noviceGuideUseCase.isStatusFirstGetValue()
            process.value = if (isStatusFirstGetValue) {
                NoviceGuideProcess.State.FIRST_TIME_USE
            } else {
                NoviceGuideProcess.State.NOT_FIRST_TIME_USE
            }
        }

        LaunchedEffect(key1 = process.value) {
            when (process.value) {
                NoviceGuideProcess.State.NOT_FIRST_TIME_USE -> {
                    onFinish()
                }

                NoviceGuideProcess.State.FIRST_TIME_USE -> {
                    // A null or empty uuidRedirect opens the guide's root graph. Otherwise the
                    // uuid replaces the placeholder made by wrapping deepLinksUriArg in braces
                    // inside deepLinkRoutes.
                    if (uuidRedirect.isNullOrEmpty()) {
                        mainNavController.navigate(NoviceGuideRoutes.ROOT_GRAPH_ROUTE)
                    } else {
                        mainNavController.navigate(deepLinkRoutes.replace("{$deepLinksUriArg}", uuidRedirect)) {
                            // 向上清除，如不熟悉，可自行拿掉
                            popUpTo(mainNavController.graph.findStartDestination().id)
                            // Keeps a second copy of the route off the back stack when that route
                            // is already on top.
                            launchSingleTop = true
                        }
                    }
                }
                else -> {
                    // leave default
                }
            }
        }
    }
}
