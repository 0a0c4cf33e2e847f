/*
 * Base of the three share kinds, holding the title, content and target URL from the constructor.
 * setBiz fills the source and business fields in one call; until then mFrom and mShareBizId are
 * null and mShareBizType is 0.
 */
package com.base.socializelib.share.shareparam;

/**
 * What is shared: title, text, target URL, and the source and business ids the dynamic share
 * passes on.
 */
public abstract class BaseShareParam {
    public String title;
    public String content;
    public String targetUrl;
    public String mFrom;
    /**
     * A boxed type, so the getter hands back null when unset, and unboxing that value throws.
     */
    public Long mShareBizId;
    public int mShareBizType;

    public BaseShareParam(String title, String content, String targetUrl) {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getmFrom() {
        return mFrom;
    }

    public Long getmShareBizId() {
        return mShareBizId;
    }

    public int getmShareBizType() {
        return mShareBizType;
    }

    public void setBiz(String from, Long shareBizId, int shareBizType) {
        mFrom = from;
        mShareBizId = shareBizId;
        mShareBizType = shareBizType;
    }
}
