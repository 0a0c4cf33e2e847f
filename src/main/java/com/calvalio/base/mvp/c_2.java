package com.calvalio.base.mvp;

/**
 * The answer of a request model: onSuccess or onFailure, then onComplete.
 */
public interface c_2 {
    void onSuccess(Object data);

    void onFailure(String msg, int code);

    void onComplete();
}
