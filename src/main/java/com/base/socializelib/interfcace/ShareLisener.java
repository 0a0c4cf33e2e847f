package com.base.socializelib.interfcace;

/**
 * The outcome of a share: 200 success, 201 cancel, 202 failure.
 */
public interface ShareLisener {
    void onSuccess(String media, int code);

    void onFailure(String media, int code, String msg);

    void onCancel(String media, int code);
}
