package com.calvalio.base.interfaces;

/**
 * The answer of an asynchronous base call.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    default void onFailed(String message) {
    }
}
