/*
 * SettingActivity hosts SettingScreen and closes once the user has logged out.
 *
 * Builds the settings screen in Compose, with a certificate card, a risk disclosure entry, a
 * biometric lock switch, a customer service entry and a logout button pinned to the bottom.
 * SettingScreen reads three state flows from the view model and passes their current values down
 * to stateless cards. The cards report taps back through lambdas, which call view model methods.
 * One-off results return on the model's event flow, which SettingScreen collects while resumed and
 * hands to handleEvent. Certification runs in another activity through CertificationContract, and
 * only a SUCCESS result makes the screen ask the model to refresh the certificate state.
 */
package com.privovio.authoritypocketorder.feature.setting

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.privovio.authoritypocketorder.extension.getDateFormatter
import com.privovio.authoritypocketorder.extension.isDeviceSupportBiometric
import com.privovio.authoritypocketorder.extension.redirectUrl
import com.privovio.authoritypocketorder.feature.certification.CertificationContract
import com.privovio.authoritypocketorder.feature.certification.CertificationResult
import com.privovio.authoritypocketorder.R
import org.koin.androidx.compose.koinViewModel

/**
 * Stateless switch row whose position comes only from checked, while onToggle merely reports the
 * requested value. The switch does not move on a tap unless the caller changes checked in
 * response.
 */
@Composable
private fun BioLockCard(
    checked: Boolean,
    onToggle: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .background(colorResource(R.color.emily_backgroundColor), RoundedCornerShape(4.dp))
            .padding(horizontal = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = "啟用生物辨識",
            modifier = Modifier
                .weight(1F)
                .padding(vertical = 8.dp),
            color = colorResource(R.color.emily_lightTextColor),
            fontSize = 16.sp,
        )

        Switch(
            checked = checked,
            onCheckedChange = onToggle,
            modifier = Modifier
                .background(colorResource(R.color.emily_boundaryColor_2), RoundedCornerShape(34.dp))
                .height(30.dp),
            colors = SwitchDefaults.colors(
                checkedThumbColor = colorResource(R.color.emily_primeColor),
                checkedTrackColor = colorResource(R.color.emily_primeColor),
                uncheckedThumbColor = colorResource(R.color.emily_basicTextColor_1),
                uncheckedTrackColor = colorResource(R.color.emily_boundaryColor_2),
            ),
        )
    }
}

/**
 * Shows certificate status, holder identity and validity dates, plus up to two action buttons
 * chosen from state. Taps are reported through onCertify and onExtend, and isExtending only swaps
 * the extend label for a spinner and blocks repeat taps.
 */
@Composable
private fun CertificationCard(
    state: CertState,
    isExtending: Boolean,
    onCertify: () -> Unit,
    onExtend: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // finish is null for every state but Finish, so while pending, loading or failed the identity
    // line is empty and both dates fall back to "-".
    val finish = state as? CertState.Finish
    Column(
        modifier = modifier
            .background(colorResource(R.color.emily_backgroundColor), RoundedCornerShape(4.dp)),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = "憑證資訊",
                color = colorResource(R.color.emily_lightTextColor),
                fontSize = 16.sp,
            )

            Text(
                text = buildAnnotatedString {
                    // Pending shows an empty label. Only an invalid finished certificate gets the
                    // prime color span, which overrides the secondary color set on this Text.
                    when (state) {
                        is CertState.Pending -> append("")
                        is CertState.Loading -> append("取得憑證中")
                        is CertState.Error -> append("取得憑證失敗")
                        is CertState.Finish -> {
                            if (state.isValid()) {
                                append("有效憑證")
                            } else {
                                withStyle(style = SpanStyle(color = colorResource(R.color.emily_primeColor))) {
                                    append("無效憑證")
                                }
                            }
                        }
                    }
                },
                color = colorResource(R.color.emily_secondaryColor_2),
                fontSize = 16.sp,
            )
        }

        Divider(color = colorResource(R.color.emily_boundaryColor))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 8.dp),
        ) {
            Column(
                modifier = Modifier.weight(1F),
            ) {
                Text(
                    text = finish?.identityCard ?: "",
                    color = colorResource(R.color.emily_secondaryColor_2),
                    fontSize = 16.sp,
                )

                // remember keeps one formatter across recompositions, and both the start and end
                // dates below are formatted with it.
                val format = remember { getDateFormatter("yyyy/MM/dd") }
                Text(
                    text = buildAnnotatedString {
                        withStyle(style = SpanStyle(colorResource(R.color.emily_secondaryColor_2))) {
                            append("起始日期：")
                        }
                        withStyle(style = SpanStyle(colorResource(R.color.emily_lightTextColor))) {
                            append(finish?.startDate?.let { format.format(it) } ?: "-")
                        }
                    },
                    fontSize = 16.sp,
                )

                Text(
                    text = buildAnnotatedString {
                        withStyle(style = SpanStyle(colorResource(R.color.emily_secondaryColor_2))) {
                            append("到期日期：")
                        }
                        withStyle(style = SpanStyle(colorResource(R.color.emily_lightTextColor))) {
                            append(finish?.endDate?.let { format.format(it) } ?: "-")
                        }
                    },
                    fontSize = 16.sp,
                )
            }

            // The apply button appears only for a finished certificate that fails isValid().
            // Pending, Loading, Error and valid certificates show none.
            if (state is CertState.Finish && !state.isValid()) {
                Button(
                    onClick = onCertify,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(R.color.emily_primeColor),
                    ),
                ) {
                    Text(
                        text = "立即申請線上臨櫃開戶",
                        fontSize = 16.sp,
                    )
                }
            }

            // This check is independent of validity, so an invalid certificate whose shouldExtend
            // is true shows both buttons side by side.
            if (finish?.shouldExtend == true) {
                Button(
                    // Ignore taps while an extension is already running
                    onClick = { if (!isExtending) onExtend() },
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(R.color.emily_primeColor),
                    ),
                ) {
                    // While an extension runs, the button stays enabled but shows a spinner, and
                    // the guard on onClick above drops any taps.
                    if (isExtending) {
                        CircularProgressIndicator()
                    } else {
                        Text(
                            text = "展期",
                            color = colorResource(R.color.emily_backgroundColor),
                            fontSize = 16.sp,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The background, content and border colors are all the same resource. The label is readable only
 * because the Text sets its own color instead of inheriting contentColor.
 */
@Composable
private fun LogoutButton(onLogout: () -> Unit, modifier: Modifier = Modifier) {
    Button(
        onClick = onLogout,
        modifier = modifier
            .border(
                width = 1.dp,
                color = colorResource(R.color.emily_backgroundColor),
                shape = RoundedCornerShape(4.dp),
            ),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(R.color.emily_backgroundColor),
            contentColor = colorResource(R.color.emily_backgroundColor),
        ),
    ) {
        Text(
            text = "登出",
            color = colorResource(R.color.emily_lightTextColor),
            fontSize = 16.sp,
        )
    }
}

/**
 * Tappable row with a title and a trailing arrow. clickable sits before padding in the chain, so
 * the padded area also reacts to taps, and the arrow image has no content description.
 */
@Composable
private fun NavCard(title: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .background(colorResource(R.color.emily_backgroundColor), RoundedCornerShape(4.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 15.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1F),
            color = colorResource(R.color.emily_lightTextColor),
            fontSize = 16.sp,
        )

        Image(
            painter = painterResource(id = R.drawable.pocket_ic_arrow_right),
            contentDescription = null,
        )
    }
}

/**
 * No model is passed, so the default koinViewModel() is resolved here as well, which requires Koin
 * to provide a SettingViewModel.
 */
@Preview
@Composable
private fun Preview() {
    SettingScreen(
        onLogout = {},
        modifier = Modifier.fillMaxSize(),
    )
}

/**
 * Entry point of the screen. Logging out is a round trip: the button asks the model to log out,
 * and the caller's onLogout runs only when the model emits a Logout event.
 */
@Composable
fun SettingScreen(
    onLogout: () -> Unit,
    modifier: Modifier = Modifier,
    model: SettingViewModel = koinViewModel(),
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // Handle view model events only while the screen is resumed
    LaunchedEffect(Unit) {
        // The collection runs in the effect's scope, so it ends when the screen leaves
        // composition. repeatOnLifecycle cancels it whenever the owner drops below RESUMED and
        // starts a fresh collect on every resume.
        lifecycleOwner.repeatOnLifecycle(state = Lifecycle.State.RESUMED) {
            model.event.collect {
                // context and onLogout are the values captured when the effect first ran.
                // LaunchedEffect(Unit) does not restart if they change later.
                handleEvent(context, it, onLogout)
            }
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
        ) {
            Spacer(modifier = Modifier.height(12.dp))
            // The launcher is registered during composition so it survives recomposition. Any
            // result other than SUCCESS leaves the current certificate state untouched.
            val launcher = rememberLauncherForActivityResult(CertificationContract()) {
                if (it == CertificationResult.SUCCESS) {
                    model.refreshCertState()
                }
            }

            // collectAsState with no initial value reads the flow's current value, and each later
            // emission recomposes the card.
            val certState by model.certState.collectAsState()
            val isExtending by model.isExtendingCert.collectAsState()
            CertificationCard(
                state = certState,
                isExtending = isExtending,
                onCertify = { launcher.launch(Unit) },
                onExtend = { model.extendCert() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp),
            )

            Spacer(modifier = Modifier.height(8.dp))
            NavCard(
                title = "風險預告書簽署",
                onClick = { model.requestRiskDisclosureStatement() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp),
            )

            Spacer(modifier = Modifier.height(8.dp))
            // The switch reflects only the model's value, so a refused toggle leaves it where it
            // was.
            val bioLock by model.isEnableBioLock.collectAsState()
            BioLockCard(
                checked = bioLock,
                onToggle = { enable ->
                    if (context.isDeviceSupportBiometric()) {
                        model.setBioLock(enable)
                    } else {
                        Toast.makeText(context, "裝置不支援生物辨識", Toast.LENGTH_SHORT).show()
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp),
            )

            Spacer(modifier = Modifier.height(8.dp))
            NavCard(
                title = "範例公司客服",
                onClick = { model.requestCustomerService() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp),
            )
        }
        // The button is placed in the Box after the Column and aligned to the bottom. If the
        // column grows tall enough, the button is drawn over its lower part.
        LogoutButton(
            onLogout = { model.logout() },
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(start = 34.dp, end = 34.dp, bottom = 24.dp),
        )
    }
}

/**
 * Maps each view model event to one side effect: open a URL, show a short toast, or run the
 * supplied logout callback. An event that matches none of the three branches does nothing. It is
 * called from the resumed-only collector, so these effects happen only while the screen is
 * resumed.
 */
fun handleEvent(context: Context, event: SettingViewEvent, onLogout: () -> Unit) {
    when (event) {
        is SettingViewEvent.WebPage -> {
            context.redirectUrl(event.url)
        }
        is SettingViewEvent.Toast -> {
            Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
        }
        is SettingViewEvent.Logout -> {
            onLogout()
        }
    }
}

class SettingActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SettingScreen(onLogout = { finish() }, modifier = Modifier.fillMaxSize())
        }
    }
}
