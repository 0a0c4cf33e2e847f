/*
 * Keeps at most one progress dialog in a static field. show dismisses any current dialog before
 * opening a new one, and dismiss or hide closes it and clears the field.
 */
package com.obratix.android.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** The one progress dialog of the obratix screens. */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void show(Context context, String title, String message, boolean indeterminate, boolean cancelable) {
        dismiss();
        try {
            dialog = ProgressDialog.show(context, title, message, indeterminate, cancelable);
        } catch (Exception e) {
            // The screen may be finishing already.
            LogUtils.printExceptionStackTrace(e);
        }
    }

    public static void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
        // The field is cleared even when dismissing failed, so no stale dialog stays referenced.
        dialog = null;
    }

    public static void hide() {
        dismiss();
    }
}
