package com.obratix.android.callbacklistener;

import android.content.Context;
import android.os.Bundle;

/** Callback of an account-server call; override the outcomes you need. */
public abstract class SimpleTaskCallBackListener {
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
