package com.calvalio.base.mvp;

/**
 * A screen's presenter: it talks to the view while the view is attached; the screen detaches it
 * when it goes away, so late answers reach no dead view.
 */
public class BasePresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public boolean isViewDetached() {
        return view == null;
    }
}
