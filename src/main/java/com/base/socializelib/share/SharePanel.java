/*
 * Describes the share panel's content. The title and cancel text are set through chained with...
 * methods, and the platform list gives the order of entries. Two maps keyed by platform name give
 * each entry's icon URL and label, filled in pairs by the per-platform setters. SocializeAPI.share
 * reads getPlatform, getImage and getTitle to build the panel items.
 */
package com.base.socializelib.share;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * What the share panel shows: title, cancel text, the platforms in order, and each platform's icon
 * URL and name.
 */
public class SharePanel {
    public String pageCancleText;
    public String pageTitle;
    /**
     * setPlatform replaces this list with the caller's own list, so later changes to that list
     * show up in the panel.
     */
    public ArrayList<String> platform = new ArrayList<>();
    public final Map<String, String> images = new HashMap<>();
    public final Map<String, String> titles = new HashMap<>();

    public SharePanel withPageCancleText(String text) {
        pageCancleText = text;
        return this;
    }

    public SharePanel withPageTitleText(String text) {
        pageTitle = text;
        return this;
    }

    public String getPageCancleTitle() {
        return pageCancleText;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPlatform(ArrayList<String> platform) {
        this.platform = platform;
    }

    public ArrayList<String> getPlatform() {
        return platform;
    }

    public String getImage(String platform) {
        // A platform that is listed but was never given an image or title yields null here.
        return images.get(platform);
    }

    public String getTitle(String platform) {
        return titles.get(platform);
    }

    /**
     * Setting a platform again overwrites both its image and its title.
     */
    private void setImageAndTitle(String platform, String image, String title) {
        images.put(platform, image);
        titles.put(platform, title);
    }

    public void setDynamicImageAndTitle(String image, String title) {
        setImageAndTitle("DYNAMIC", image, title);
    }

    public void setQQImageAndTitle(String image, String title) {
        setImageAndTitle("QQ", image, title);
    }

    public void setQQZoneImageAndTitle(String image, String title) {
        setImageAndTitle("QZONE", image, title);
    }

    public void setWeiXinImageAndTitle(String image, String title) {
        setImageAndTitle("WEIXIN", image, title);
    }

    public void setWeiXinCicleImageAndTitle(String image, String title) {
        setImageAndTitle("WEIXIN_CIRCL", image, title);
    }

    public void setSinaImageAndTitle(String image, String title) {
        setImageAndTitle("SINA", image, title);
    }
}
