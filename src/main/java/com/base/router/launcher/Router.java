package com.base.router.launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.base.annotation.annotation.Autowired;
import com.base.router.facade.Postcard;
import com.base.router.facade.callback.NavigationCallback;
import com.base.router.facade.template.IProvider;
import com.calvalio.base.utils.CommonUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds a routed class by path: starts an Activity with the extras, returns a Fragment with the
 * extras as its arguments, or returns the one instance of a provider. The paths come from
 * {@link RouteTable}.
 */
public final class Router {
    private static final String TAG = "Router";
    private static Router instance;

    private final Map<String, Class<?>> routes = new LinkedHashMap<>();
    private final Map<Class<?>, Object> providers = new HashMap<>();

    private Router() {
    }

    public static synchronized Router getInstance() {
        if (instance == null) {
            instance = new Router();
            RouteTable.load(instance);
        }
        return instance;
    }

    /** Readies the Router for the app: its route table is loaded. */
    public static void init(Application application) {
        getInstance();
    }

    /** Adds one route; {@link RouteTable} calls it for every {@code @Route} class. */
    public void addRoute(String path, Class<?> target) {
        routes.put(path, target);
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public Object navigation(Context context, Postcard postcard, NavigationCallback callback) {
        Class<?> target = routes.get(postcard.getPath());
        if (target == null) {
            Log.w(TAG, "no route for " + postcard.getPath() + " " + postcard.getExtras());
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (callback != null) {
            callback.onFound(postcard);
        }
        Object result = null;
        if (Activity.class.isAssignableFrom(target)) {
            Context from = context != null ? context : CommonUtils.getApplication();
            Intent intent = new Intent(from, target);
            intent.putExtras(postcard.getExtras());
            if (!(from instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            from.startActivity(intent);
        } else if (Fragment.class.isAssignableFrom(target)) {
            Fragment fragment = (Fragment) newInstance(target);
            fragment.setArguments(new Bundle(postcard.getExtras()));
            result = fragment;
        } else {
            result = provider(target);
        }
        if (callback != null) {
            callback.onArrival(postcard);
        }
        return result;
    }

    /** The provider of the given type (the first route whose class is one), or null. */
    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<? extends T> service) {
        for (Class<?> target : routes.values()) {
            if (service.isAssignableFrom(target)) {
                return (T) provider(target);
            }
        }
        return null;
    }

    /**
     * Fills the {@code @Autowired} fields of an Activity (from its intent's extras), a Fragment
     * (from its arguments) or any other object: provider-typed fields get the provider of their
     * type, the others the value stored under the field's key. A missing key keeps the field's value.
     */
    public void inject(Object target) {
        Bundle extras = null;
        if (target instanceof Activity) {
            extras = ((Activity) target).getIntent().getExtras();
        } else if (target instanceof Fragment) {
            extras = ((Fragment) target).getArguments();
        }
        if (extras != null) {
            extras.setClassLoader(target.getClass().getClassLoader());
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Autowired autowired = field.getAnnotation(Autowired.class);
                if (autowired == null) {
                    continue;
                }
                String key = autowired.name().isEmpty() ? field.getName() : autowired.name();
                Object value;
                if (IProvider.class.isAssignableFrom(field.getType())) {
                    value = navigation(field.getType());
                } else if (extras != null && extras.containsKey(key)) {
                    value = extras.get(key);
                } else {
                    continue;
                }
                if (value == null && field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, value);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    Log.w(TAG, "cannot inject " + key + " into " + c.getName(), e);
                }
            }
        }
    }

    private synchronized Object provider(Class<?> target) {
        Object provider = providers.get(target);
        if (provider == null) {
            provider = newInstance(target);
            providers.put(target, provider);
            inject(provider);
            if (provider instanceof IProvider) {
                ((IProvider) provider).init(CommonUtils.getApplication());
            }
        }
        return provider;
    }

    private static Object newInstance(Class<?> target) {
        try {
            return target.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + target.getName(), e);
        }
    }
}
