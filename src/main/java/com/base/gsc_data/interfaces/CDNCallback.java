package com.base.gsc_data.interfaces;

/**
 * Told when loading the hot config is over, whatever its outcome.
 */
public interface CDNCallback {
    void onSuccess();
}
