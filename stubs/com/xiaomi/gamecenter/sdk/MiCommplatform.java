// Stand-in for Xiaomi's game center SDK (com.xiaomi.gamecenter.sdk.MiCommplatform): no UI, no
// network. Nobody is signed in unless a test sets account (and the user agreed first); nothing is
// paid unless a test sets payCode to 0 for a signed-in account; the exit dialog answers exitCode.
// Answers come on the main looper, after the call returns.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
    public static final int NOT_SIGNED_IN = -1;
    public static final int NOT_PAID = -2;
    /** The exit dialog's answer when the player stays; 10001 would mean the player left. */
    public static final int EXIT_STAY = 10002;

    private static MiCommplatform instance;

    public boolean userAgreed;
    public MiAccountInfo account;
    public int payCode = NOT_PAID;
    public int exitCode = EXIT_STAY;
    public MiBuyInfo lastBuyInfo;
    public int exitRequests;

    public static MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final MiAccountInfo signedIn = userAgreed ? account : null;
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(signedIn == null ? NOT_SIGNED_IN : 0, signedIn);
            }
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        final int code = account == null ? NOT_SIGNED_IN : payCode;
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        exitRequests++;
        final int code = exitCode;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onExit(code);
            }
        });
    }
}
