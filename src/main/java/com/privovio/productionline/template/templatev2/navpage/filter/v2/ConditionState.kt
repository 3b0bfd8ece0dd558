/*
 * Holds one nullable Condition in Compose snapshot state. Writes go through changeCondition, and
 * readers get the same holder typed as read-only State.
 */
package com.privovio.productionline.template.templatev2.navpage.filter.v2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.privovio.template_domain.entities.condition.Condition

class ConditionState(initialState: Condition? = null) {

    private val conditionHolder: MutableState<Condition?> = mutableStateOf(value = initialState)

    fun changeCondition(condition: Condition?) {
        this.conditionHolder.value = condition
    }

    /**
     * Returns the live holder, not a copy, so readers of value recompose after each
     * changeCondition.
     */
    fun getConditionState(): State<Condition?> {
        return this.conditionHolder
    }
}
