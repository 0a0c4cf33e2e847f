package com.obratix.android.api;

import android.content.Context;
import android.content.Intent;

/**
 * Tells whether the video app's single sign-on can be offered on this device.
 */
public class RequestHandler {
    public static final String SSO_ACTION = "tv.danmaku.bili.action.sso.authorize";

    public RequestHandler() {
    }

    public boolean checkAuth(Context context, AuthRequest request) {
        return context.getPackageManager().resolveActivity(new Intent(SSO_ACTION), 0) != null;
    }
}
