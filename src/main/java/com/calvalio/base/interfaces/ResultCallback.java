package com.calvalio.base.interfaces;

/**
 * The answer of an asynchronous base call.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    default void onFailed(String message) {
    }

    /** The call has started. */
    default void onStart() {
    }

    /** The call failed with the given message. */
    default void onFailure(String message) {
    }

    /** The call is over, after its success or failure. */
    default void onFinish() {
    }
}
