package com.calvalio.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog showing a layout by id: {@code showDialog(ctx, layout).setOnTouchOutside(false)
 * .setViewListener(listener, ids...)} shows it, and a click on one of the ids reaches the listener.
 */
public class CommonDialog {
    private final Dialog dialog;

    private CommonDialog(Context context, int layoutId) {
        dialog = new Dialog(context);
        dialog.setContentView(layoutId);
    }

    public static CommonDialog showDialog(Context context, int layoutId) {
        return new CommonDialog(context, layoutId);
    }

    public CommonDialog setOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public Dialog setViewListener(final OnCloseListener listener, int... viewIds) {
        for (final int viewId : viewIds) {
            dialog.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, viewId);
                }
            });
        }
        dialog.show();
        return dialog;
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, int viewId);
    }
}
