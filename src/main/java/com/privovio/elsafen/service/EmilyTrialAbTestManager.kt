/*
 * The trial gate and the A/B experiments, both read from Remote Config. checkTrialState lets an
 * action through for a pro user or a user whose trial is open, and refuses it otherwise. Each
 * check…41/31 reports the user's cohort of one experiment to analytics when the user is in one.
 */
package com.privovio.elsafen.service

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.privovio.elsafen.utility.ProModeHelper

class EmilyTrialAbTestManager(private val remoteConfig: FirebaseRemoteConfig) {

    fun checkTrialState(checked: () -> Unit, checkFailure: () -> Unit) {
        if (ProModeHelper.isProMode || remoteConfig.getBoolean(KEY_TRIAL_OPEN)) checked() else checkFailure()
    }

    fun checkCBEmilyForum41() = reportCohort("CB_EmilyForum_41")
    fun checkCBVIPChat41() = reportCohort("CB_VIPChat_41")
    fun checkCBVIPClub41() = reportCohort("CB_VIPClub_41")
    fun checkLAdvancedEmily31() = reportCohort("L_AdvancedEmily_31")
    fun checkLAdvancedFinancialReport31() = reportCohort("L_AdvancedFinancialReport_31")
    fun checkLFreshInstruction31() = reportCohort("L_FreshInstruction_31")
    fun checkLFreshIntroduction31() = reportCohort("L_FreshIntroduction_31")
    fun checkLFreshValueInvestment31() = reportCohort("L_FreshValueInvestment_31")
    fun checkLFreshVideo31() = reportCohort("L_FreshVideo_31")
    fun checkLStockAnalysisFree31() = reportCohort("L_StockAnalysisFree_31")
    fun checkLStockAnalysisPaid31() = reportCohort("L_StockAnalysisPaid_31")
    fun checkLStockAnalysisAll31() = reportCohort("L_StockAnalysisAll_31")

    private fun reportCohort(experiment: String) {
        val cohort = remoteConfig.getString(experiment)
        if (cohort.isNotEmpty()) FlurryManager.logEvent(experiment, mapOf("abtest" to cohort))
    }

    companion object {
        /** Remote Config key: true while the user's trial is open. */
        const val KEY_TRIAL_OPEN = "emily_trial_open"
    }
}
