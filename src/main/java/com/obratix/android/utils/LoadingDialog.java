package com.obratix.android.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one "please wait" dialog of the SDK's screens.
 */
public class LoadingDialog {
    static ProgressDialog dialog;

    public static void show(Context context, String title, String message, boolean indeterminate, boolean cancelable) {
        dismiss();
        dialog = ProgressDialog.show(context, title, message, indeterminate, cancelable);
    }

    public static void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
            }
            dialog = null;
        }
    }

    public static void hide() {
        dismiss();
    }
}
