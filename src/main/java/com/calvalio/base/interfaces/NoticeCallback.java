package com.calvalio.base.interfaces;

/**
 * Receives the notice list reply as JSON (empty when there is none).
 */
public interface NoticeCallback {
    void onSuccess(String json);
}
