/*
 * Turns an ordered list of first-login page settings into a step-by-step flow and draws it with
 * Circuit until the flow reports that it is finished. OnBoardingView remembers a CircuitState
 * through rememberCircuitState. Across saving, that state keeps only its finish flag and current
 * step index, and buildCircuitState rebuilds the step list from the current arguments.
 * buildCircuitState maps each page setting to one step object and pulls the use cases and user it
 * needs from Koin when it builds them. Once the state's finish flow turns true, nothing is drawn.
 */
package com.privovio.productionline.template.blueprint.componentmanager.subcomponent.firstloginprocess

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

import com.privovio.productionline.template.blueprint.componentmanager.subcomponent.onboarding.FirstLoginProcessParams
import com.privovio.productionline.template.model.usecase.cyralix.NoviceGuideUseCase
import com.privovio.productionline.template.model.usecase.serialnumber.SerialNumberUseCase
import com.privovio.productionline.template.model.user.User
import com.privovio.productionline.template.templatev2.onboarding.process.AutoOpenAuthorityProcess
import com.privovio.productionline.template.templatev2.onboarding.process.MarketingProcess
import com.privovio.productionline.template.templatev2.onboarding.process.NotiRequestProcess
import com.privovio.template_framework.container.circuit.Circuit
import com.privovio.template_framework.container.circuit.CircuitState

import org.koin.java.KoinJavaComponent.getKoin

/**
 * 整個引導流程所需-顯示成view
 *
 * @param modifier
 * @param showPages 接下來顯示的所有page
 * @param displayText 每個page的文字資訊
 * @param loginText openAuth登入後的文字
 * @param successText openAuth登入後的文字
 */
@Composable
fun OnBoardingView(
    modifier: Modifier,
    showPages: List<FirstLoginProcessParams.ShowPages>,
    navController: NavHostController,
    displayText: ProcessDisplayText? = rememberProcessDisplayText(),
    loginText: String? = "template_open_authirity_is_login",
    successText: String? = "template_open_authority_success"
) {
    // The state is keyed to showPages, displayText, loginText and successText, so changing any of
    // them starts the flow over at step 0. A new navController alone does not reset it.
    val circuitState = rememberCircuitState(
        navController = navController,
        showPages = showPages,
        displayText = displayText,
        loginText = loginText,
        successText = successText
    )
    // Starts from the flow's current value, so a state restored as finished never shows Circuit,
    // not even for one frame.
    val isFinish by circuitState.isFinishStateFlow.collectAsState()
    // When the flow is finished, this composable emits nothing at all.
    if (isFinish.not()) {
        Circuit(
            modifier = modifier,
            circuitState = circuitState
        )
    }
}

/**
 * remember a saveable CircuitState, restored from its index and finish flag
 */
@Composable
private fun rememberCircuitState(
    navController: NavHostController,
    showPages: List<FirstLoginProcessParams.ShowPages>,
    displayText: ProcessDisplayText?,
    loginText: String?,
    successText: String?
): CircuitState {
    return rememberSaveable(
        saver = object : Saver<CircuitState, Pair<Boolean, Int>> {
            // Only the finish flag and the index are saved. The step objects are not saved; they
            // are rebuilt on restore because they hold a NavHostController and use cases.
            override fun SaverScope.save(value: CircuitState): Pair<Boolean, Int> {
                return Pair(
                    value.isFinishStateFlow.value,
                    value.currentIndex
                )
            }

            override fun restore(
                value: Pair<Boolean, Int>
            ): CircuitState {
                // Restores at the saved index against a step list built from the current
                // showPages. The index only lines up if that list has the same order and length as
                // when it was saved.
                return buildCircuitState(
                    index = value.second,
                    isFinish = value.first,
                    showPages = showPages,
                    displayText = displayText,
                    navController = navController,
                    loginText = loginText,
                    successText = successText
                )
            }
        },
        inputs = arrayOf(showPages, displayText, loginText, successText),
        init = {
            buildCircuitState(
                index = 0,
                isFinish = false,
                showPages = showPages,
                displayText = displayText,
                navController = navController,
                loginText = loginText,
                successText = successText
            )
        }
    )
}

/**
 * build CircuitState
 */
private fun buildCircuitState(
    index: Int,
    isFinish: Boolean,
    showPages: List<FirstLoginProcessParams.ShowPages>,
    displayText: ProcessDisplayText?,
    navController: NavHostController,
    loginText: String?,
    successText: String?
): CircuitState {
    return CircuitState(
        currentIndex = index,
        isFinish = isFinish,
        processList = showPages.mapNotNull {
            // Each page's condition type picks its step. mapNotNull drops pages with no type, so
            // the indices count only the kept steps. For example, [ON_TRIAL, null, ON_MARKETING]
            // gives two steps, and index 1 is the MarketingProcess.
            when (it.conditionType) {
                FirstLoginProcessParams.ShowPages.ConditionType.ON_TRIAL -> {
                    // Dependencies are fetched from Koin every time the state is built, including
                    // on restore.
                    val serialNumberUseCase = getKoin().get<SerialNumberUseCase>(SerialNumberUseCase::class, null, null)
                    val user = getKoin().get<User>(User::class, null, null)
                    // This step needs displayText: the !! throws when a page of this type is given
                    // a null displayText.
                    AutoOpenAuthorityProcess(
                        serialNumberUseCase = serialNumberUseCase,
                        user = user,
                        loginNegativeText = displayText!!.isLoginNegateText,
                        loginPositiveText = displayText.isLoginPositiveText,
                        loginText = loginText,
                        successText = successText,
                        dismissText = displayText.openAuthoritySuccessButtonText
                    )
                }

                FirstLoginProcessParams.ShowPages.ConditionType.ON_MARKETING -> {
                    MarketingProcess()
                }

                FirstLoginProcessParams.ShowPages.ConditionType.ON_NOTI_REQUEST -> {
                    NotiRequestProcess(
                        navController,
                        uuidRedirect = it.uuidRedirect
                    )
                }

                FirstLoginProcessParams.ShowPages.ConditionType.ON_FIRST_FILTER -> {
                    FirstLoginFilterProcess(navController, it.uuidRedirect)
                }

                FirstLoginProcessParams.ShowPages.ConditionType.ON_NOVICE_GUIDE -> {
                    FirstLoginNoviceGuideProcess(
                        noviceGuideUseCase = getKoin().get<NoviceGuideUseCase>(NoviceGuideUseCase::class, null, null),
                        navController,
                        uuidRedirect = it.uuidRedirect
                    )
                }

                null -> null
            }
        }
    )
}
