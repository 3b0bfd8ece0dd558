/*
 * Shows the recent-settlement screen. A Koin-injected view model exposes a state flow, and the
 * Compose content collects it and passes each value to a list inside a scaffold with a
 * centered-title app bar, whose back button finishes the activity.
 */
package com.privovio.authoritypocketorder.feature.accounting.settlement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.privovio.authoritypocketorder.R
import com.privovio.authoritypocketorder.common.CenterTextAppBar
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 近期結算流程
 */
class RecentSettlementActivity: ComponentActivity() {

    companion object {
        /**
         * The intent carries no extras, so what the screen shows depends only on the view model.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, RecentSettlementActivity::class.java)
        }
    }

    private val viewModel: RecentSettlementViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // remember keeps one lambda across recompositions, so the app bar gets the same
            // callback each time the state changes.
            val onBackButtonClick = remember {
                { finish() }
            }
            val state by viewModel.state.collectAsState()
            Scaffold(modifier = Modifier.fillMaxSize(), topBar = {
                CenterTextAppBar(
                    centerText = stringResource(id = R.string.pocket_recent_settlement),
                    onBackButtonClick = onBackButtonClick,
                    modifier = Modifier.fillMaxWidth()
                )
            }) {
                val list = state
                // padding(it) applies the scaffold's inner padding so the list starts below the
                // top bar.
                RecentSettlementList(state = list, modifier = Modifier
                    .fillMaxSize()
                    .padding(it))
            }
        }
    }
}
