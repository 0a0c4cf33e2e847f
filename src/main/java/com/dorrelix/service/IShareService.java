/*
 * A share service reached through the router. It exposes the fetched share config and two share
 * calls: one with no platform, which the image dialog uses to open the share panel, and one for a
 * given SharePlatform.
 */
package com.dorrelix.service;

import android.app.Activity;

import com.base.router.facade.template.IProvider;
import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.dorrelix.net.ShareResModel;

public interface IShareService extends IProvider {
    ShareResModel getShareConfig();

    void share(Activity context, BaseShareParam param, ShareLisener listener);

    void share(Activity context, SharePlatform platform, BaseShareParam param, ShareLisener listener);
}
