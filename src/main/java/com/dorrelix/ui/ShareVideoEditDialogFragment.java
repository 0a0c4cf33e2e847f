package com.dorrelix.ui;

import android.app.DialogFragment;
import android.os.Handler;
import android.os.Looper;

import com.dorrelix.model.ThirdPartyConfig;

import java.util.List;

/**
 * The video-edit share dialog: holds the third-party platform list (null after a failed fetch);
 * its handler carries the dialog's pending work, which a touch cancels.
 */
public class ShareVideoEditDialogFragment extends DialogFragment {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public List<ThirdPartyConfig> configList;

    public static Handler getHandler() {
        return HANDLER;
    }

    public static void setConfigList(ShareVideoEditDialogFragment fragment, List<ThirdPartyConfig> list) {
        fragment.configList = list;
    }
}
