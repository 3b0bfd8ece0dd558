/*
 * Forwards the activity's two disclaimer operations to DisclaimerUseCase. isNeedSignDisclaimer is
 * not cached, so every read calls the use case again.
 */
package com.privovio.authoritypocketorder.feature.disclaimer

import androidx.lifecycle.ViewModel
import com.privovio.authoritypocketorder.feature.disclaimer.usecase.DisclaimerUseCase

/**
 * ViewModel for disclaimer
 */
internal class DisclaimerViewModel(private val useCase: DisclaimerUseCase) : ViewModel() {

    /**
     * 是否需要簽署免責聲明
     */
    val isNeedSignDisclaimer: Boolean
        get() = useCase.isNeedSignDisclaimer()

    /**
     * 簽署免責聲明
     */
    fun signDisclaimer() {
        useCase.signDisclaimer()
    }
}
