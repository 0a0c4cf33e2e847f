package com.calvalio.base.mvp;

/**
 * The answer of a server call made through a request model: one of onSuccess / onFailure, then
 * onComplete.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(String errorMessage, int errorCode);

    void onComplete();
}
