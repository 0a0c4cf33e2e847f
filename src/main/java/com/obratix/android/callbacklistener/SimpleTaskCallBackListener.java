package com.obratix.android.callbacklistener;

import android.content.Context;
import android.os.Bundle;

/**
 * Answers of an account request, delivered on the main thread: onStart, then onSuccess or
 * onFailed (with "e_code" and "message"), then onFinish.
 */
public class SimpleTaskCallBackListener {
    public Context context;

    public SimpleTaskCallBackListener(Context context) {
        this.context = context;
    }

    public void onStart() {
    }

    public void onSuccess(Bundle bundle) {
    }

    public void onFailed(Bundle bundle) {
    }

    public void onFinish() {
    }
}
