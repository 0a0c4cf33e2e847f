package com.calvalio.base.mvp;

import java.lang.ref.WeakReference;

/**
 * A screen's presenter: holds its view weakly, so a closed screen gets no more answers.
 */
public class BasePresenter<V> {
    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    public boolean isViewDetached() {
        return !isViewAttached();
    }
}
