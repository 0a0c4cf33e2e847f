package com.base.gsc_data.interfaces;

/**
 * Result of a data SDK request: the reply text, or what went wrong.
 */
public interface APICallback {
    void onSuccess(String response);

    void onFail(Throwable throwable);
}
