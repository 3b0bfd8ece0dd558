/*
 * Online certificate application: the user gives a birthday, the one-time password is sent to the
 * cellphone found for it, and only a verified password returns SUCCESS under RESULT_KEY. Any other
 * way out closes with no data, which CertificationContract maps to FAIL.
 */
package com.privovio.authoritypocketorder.feature.certification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.privovio.authoritypocketorder.feature.certification.usecase.OneTimePasswordUseCase
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * onCreate builds a Compose form whose two buttons pass the typed birthday and password to
 * sendPassword and verify. Each of these launches a coroutine on lifecycleScope, so its work is
 * cancelled when the activity is destroyed, and calls the injected use case. Both report back
 * through the shared message state, which the last Text displays. Only a successful verify ends
 * the activity.
 */
class CertificationActivity : ComponentActivity() {

    companion object {
        const val RESULT_KEY = "resultKey"
    }

    /**
     * Koin resolves this lazily on first access, which is the first button tap.
     */
    private val useCase: OneTimePasswordUseCase by inject()

    /**
     * This is a field rather than remembered composition state, so a write from either coroutine
     * recomposes the Text.
     */
    private var message by mutableStateOf("")

    private fun sendPassword(birthday: String) {
        lifecycleScope.launch {
            // send runs only after a cellphone is found, so message ends as one of three texts.
            // The number shown comes from the lookup, not from send.
            message = useCase.getCellphone(birthday).fold(
                onSuccess = { phone ->
                    useCase.send(birthday).fold(
                        onSuccess = { "驗證碼已發送至${phone.cellphone}" },
                        onFailure = { "發送驗證碼失敗" }
                    )
                },
                onFailure = { "查無手機號碼" }
            )
        }
    }

    private fun verify(password: String) {
        lifecycleScope.launch {
            useCase.verify(password)
                .onSuccess {
                    // setResult has to come before finish for the result to reach
                    // CertificationContract. A wrong password leaves the activity open for another
                    // try.
                    setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_KEY, CertificationResult.SUCCESS))
                    finish()
                }
                .onFailure { message = "驗證碼錯誤" }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // remember, not rememberSaveable, so both inputs are cleared if the activity is
            // recreated.
            var birthday by remember { mutableStateOf("") }
            var password by remember { mutableStateOf("") }
            Column(modifier = Modifier.padding(15.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                TextField(value = birthday, onValueChange = { birthday = it }, label = { Text("出生日期(yyyyMMdd)") })
                Button(onClick = { sendPassword(birthday) }) { Text("發送驗證碼") }
                TextField(value = password, onValueChange = { password = it }, label = { Text("驗證碼") })
                Button(onClick = { verify(password) }) { Text("驗證") }
                Text(message)
            }
        }
    }
}
