/*
 * A top bar with its title centred and a back arrow at the start that calls onBackButtonClick.
 */
package com.privovio.authoritypocketorder.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.privovio.authoritypocketorder.R

/**
 * The bar's width comes only from the caller's modifier; this function fixes the height at 56 dp
 * and sets the background.
 */
@Composable
fun CenterTextAppBar(centerText: String, onBackButtonClick: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so height and background are chained after whatever the
    // caller set.
    Box(modifier = modifier.height(56.dp).background(colorResource(R.color.emily_backgroundColor_2))) {
        // The arrow drawable is rotated 180 degrees to point back; clickable sits before padding,
        // so the 16 dp padding is part of the touch area, and "back" is what accessibility
        // services read.
        Image(
            painter = painterResource(id = R.drawable.pocket_ic_arrow_right),
            contentDescription = "back",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .clickable(onClick = onBackButtonClick)
                .padding(16.dp)
                .rotate(180f),
        )
        // The title is centred over the full bar width, independent of the arrow's position.
        Text(
            text = centerText,
            modifier = Modifier.align(Alignment.Center),
            color = colorResource(R.color.emily_lightTextColor),
            fontSize = 18.sp,
        )
    }
}
