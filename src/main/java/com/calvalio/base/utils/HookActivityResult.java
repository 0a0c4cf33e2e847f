package com.calvalio.base.utils;

import android.app.Fragment;
import android.content.Intent;

/**
 * A view-less Fragment that asks for one Activity result or one set of permissions on behalf of
 * code that holds no Activity callback, hands the answer to its {@link Callback} and removes itself.
 */
public class HookActivityResult extends Fragment {
    static final String TAG = "HookActivityResult";
    static final int REQUEST_CODE = 0x4c31;

    Callback callback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            remove();
            callback.onActivityResult(resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            remove();
            callback.onRequestPermissionsResult(permissions, grantResults);
        }
    }

    private void remove() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** Receives the answer; each request calls only its own method. */
    public interface Callback {
        default void onActivityResult(int resultCode, Intent intent) {
        }

        default void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        }
    }
}
