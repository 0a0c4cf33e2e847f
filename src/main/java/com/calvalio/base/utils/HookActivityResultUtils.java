/*
 * Each entry point adds a fresh HookActivityResult carrying the callback to the Activity, then
 * issues the request under its REQUEST_CODE, so the answer lands in that fragment.
 */
package com.calvalio.base.utils;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

/**
 * Starts an Activity for its result, or asks for permissions, from the given Activity through a
 * {@link HookActivityResult} added to it.
 */
public class HookActivityResultUtils {

    public static void startActivityForResult(Activity activity, Intent intent, HookActivityResult.Callback callback) {
        hook(activity, callback).startActivityForResult(intent, HookActivityResult.REQUEST_CODE);
    }

    public static void requestPermissions(Activity activity, String[] permissions, HookActivityResult.Callback callback) {
        hook(activity, callback).requestPermissions(permissions, HookActivityResult.REQUEST_CODE);
    }

    private static HookActivityResult hook(Activity activity, HookActivityResult.Callback callback) {
        HookActivityResult fragment = new HookActivityResult();
        fragment.callback = callback;
        FragmentManager manager = activity.getFragmentManager();
        // commitAllowingStateLoss lets the add go through even after the Activity has saved its
        // state.
        manager.beginTransaction().add(fragment, HookActivityResult.TAG).commitAllowingStateLoss();
        // Running the pending add at once attaches the fragment before it is used. A Fragment must
        // be attached to start an Activity or ask for permissions.
        manager.executePendingTransactions();
        return fragment;
    }
}
