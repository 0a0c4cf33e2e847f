/*
 * Holds the process-wide context and config that init sets, then starts a share in one of two
 * ways. The panel overload turns each of the panel's platforms into a ShareItem, stores the items
 * with the config, param and listener in ShareWindow, and starts that activity. The platform
 * overload skips the UI and hands the param to a ShareTransitHandler. init must run before either
 * share, because both read msocializeconfig.
 */
package com.base.socializelib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.base.socializelib.Bean.ShareItem;
import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.handler.IShareHandler;
import com.base.socializelib.handler.ShareTransitHandler;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.SharePanel;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.ui.page.ShareWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Share entry: {@link #init} keeps the activity and config; a share opens the panel or goes
 * straight to one platform.
 */
public class SocializeAPI {
    private static final SocializeAPI INSTANCE = new SocializeAPI();

    /**
     * Static and set only by init, so it is null until then and getContext returns null before
     * init.
     */
    public static Context mContext;
    public static SocializeConfig msocializeconfig;

    public static void init(Context context, SocializeConfig config) {
        mContext = context;
        msocializeconfig = config;
    }

    public static Context getContext() {
        return mContext;
    }

    public static SocializeAPI getInstance() {
        return INSTANCE;
    }

    /** Opens the share panel with the panel's platforms in order. */
    public void share(Activity activity, SharePanel panel, BaseShareParam param, ShareLisener listener) {
        // Item order follows panel.getPlatform(), and a platform that was never given an icon or
        // name gets null fields.
        List<ShareItem> items = new ArrayList<>();
        for (String type : panel.getPlatform()) {
            items.add(new ShareItem(type, panel.getImage(type), panel.getTitle(type)));
        }
        ShareWindow.setShareWindow(msocializeconfig, items, panel, param, listener);
        activity.startActivity(new Intent(activity, ShareWindow.class));
    }

    public void share(Activity activity, SharePanel panel, SharePlatform platform, BaseShareParam param, ShareLisener listener) {
        IShareHandler handler = new ShareTransitHandler(activity, msocializeconfig, platform.name());
        handler.share(handler, param, listener);
    }
}
