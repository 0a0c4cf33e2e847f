/*
 * GETs ShareConstant.SHARE_CONFIG on the share server with an empty param map and hands the raw
 * body to the callback.
 */
package com.dorrelix.model;

import com.calvalio.base.mvp.c_2;
import com.dorrelix.net.ShareConstant;

import java.util.HashMap;

/**
 * Fetches the share config.
 */
public class ShareConfigModel extends ConfigModel {

    public void execute(c_2 callback) {
        execute(ShareConstant.SHARE_CONFIG, new HashMap<String, Object>(), callback);
    }
}
