package com.calvalio.base.mvp;

/**
 * The answer of a request model: onSuccess or onFailure, then onComplete.
 */
public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailure(String msg, int code);

    void onComplete();
}
