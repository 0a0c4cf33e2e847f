package com.calvalio.base.interfaces;

/**
 * The force-update check's answer: {@code onFailed} when an update is required, else {@code onSuccess}.
 */
public interface ForceUpdateCallback extends ResultCallback<String> {
    @Override
    void onFailed(String message);
}
