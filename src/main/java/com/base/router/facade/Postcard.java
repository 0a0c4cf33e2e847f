/*
 * Carries a route path and a Bundle of extras that chained with... calls add to; navigation then
 * passes the card to the Router, which starts, builds or returns the class found for that path.
 */
package com.base.router.facade;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.base.router.facade.callback.NavigationCallback;
import com.base.router.launcher.Router;

import java.io.Serializable;

/**
 * A route path with the extras it is opened with.
 */
public class Postcard {
    private final String path;
    /**
     * Created once, and getExtras returns this same Bundle, so changes made through it alter what
     * navigation sends.
     */
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    /**
     * Copies the bundle's entries into extras, overwriting same-named keys; a null bundle adds
     * nothing.
     */
    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withLong(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public Postcard withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    /**
     * With no context, the Router starts an Activity from the application context and adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public Object navigation() {
        return navigation(null, null);
    }

    public Object navigation(Context context) {
        return navigation(context, null);
    }

    /**
     * Returns the Fragment or provider for the path; it returns null after starting an Activity or
     * when no route matches.
     */
    public Object navigation(Context context, NavigationCallback callback) {
        return Router.getInstance().navigation(context, this, callback);
    }
}
