package com.base.socializelib.Bean;

/**
 * One platform on the share panel: its type (a {@code SharePlatform} name), icon URL and name.
 */
public class ShareItem {
    public final String type;
    public final String bitmap;
    public final String textContent;

    public ShareItem(String type, String bitmap, String textContent) {
        this.type = type;
        this.bitmap = bitmap;
        this.textContent = textContent;
    }

    public String getType() {
        return type;
    }

    public String getBitmap() {
        return bitmap;
    }

    public String getTextContent() {
        return textContent;
    }
}
