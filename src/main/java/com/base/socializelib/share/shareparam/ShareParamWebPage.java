/*
 * Link share whose thumb ShareImageHelper prepares like an image, and which AbsHandler routes to
 * shareWebPage.
 */
package com.base.socializelib.share.shareparam;

public class ShareParamWebPage extends BaseShareParam {
    public ShareImage thumb;

    public ShareParamWebPage(String title, String content, String targetUrl, ShareImage thumb) {
        super(title, content, targetUrl);
        this.thumb = thumb;
    }

    public ShareImage getThumb() {
        return thumb;
    }
}
