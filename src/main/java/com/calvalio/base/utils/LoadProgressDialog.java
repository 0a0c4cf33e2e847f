/*
 * A dialog holding only a ProgressBar; the caller decides whether back cancels it, but a touch
 * outside never does.
 */
package com.calvalio.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A plain loading spinner in a dialog.
 */
public class LoadProgressDialog extends Dialog {

    public LoadProgressDialog(Context context, boolean cancelable) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }
}
