package com.dorrelix.ui;

import android.app.Activity;

import com.dorrelix.model.ThirdPartyConfig;

import java.util.List;

/**
 * The video-edit share page: holds the third-party platform list (null after a failed fetch).
 */
public class ShareVideoEditDialogActivity extends Activity {
    public List<ThirdPartyConfig> configList;

    public static void setConfigList(ShareVideoEditDialogActivity activity, List<ThirdPartyConfig> list) {
        activity.configList = list;
    }
}
