/*
 * Image share: the base text fields plus the ShareImage that ShareImageHelper saves, copies or
 * downloads before sharing.
 */
package com.base.socializelib.share.shareparam;

public class ShareParamImage extends BaseShareParam {
    public ShareImage image;

    public ShareParamImage(String title, String content, String targetUrl, ShareImage image) {
        super(title, content, targetUrl);
        this.image = image;
    }

    public ShareImage getImage() {
        return image;
    }
}
