/*
 * A login event that names its string resource and turns an AlertDialog.Builder into its dialog.
 * Java, so that Kotlin callers can read getEventName() as the property eventName.
 */
package com.privovio.almevia.module.variable.loginlibraryenum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public interface IShowDialog {
    int getEventName();

    Dialog setDialog(
            AlertDialog.Builder builder,
            DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener
    );
}
