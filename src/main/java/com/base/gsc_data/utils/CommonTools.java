package com.base.gsc_data.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Moves a model's fields around by reflection.
 */
public class CommonTools {
    private static final CommonTools INSTANCE = new CommonTools();

    public static CommonTools getInstance() {
        return INSTANCE;
    }

    /**
     * Copies each field src holds (its class and parents) into dst where dst has that field; a null
     * in src keeps dst's value.
     */
    public void copyParentObject(Object dst, Object src) {
        if (dst == null || src == null) {
            return;
        }
        for (Class<?> c = src.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (!c.isInstance(dst)) {
                continue;
            }
            for (Field field : c.getDeclaredFields()) {
                Object value = valueOf(field, src);
                if (value != null) {
                    try {
                        field.set(dst, value);
                    } catch (IllegalAccessException ignore) {
                    }
                }
            }
        }
    }

    /** The object's non-null fields, by field name, as the request body's parameters. */
    public Map<String, Object> params2BodyMap(Object obj) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Class<?> c = obj == null ? null : obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Object value = valueOf(field, obj);
                if (value != null && !map.containsKey(field.getName())) {
                    map.put(field.getName(), value);
                }
            }
        }
        return map;
    }

    private static Object valueOf(Field field, Object obj) {
        int mod = field.getModifiers();
        if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || Modifier.isFinal(mod) || field.isSynthetic()) {
            return null;
        }
        try {
            field.setAccessible(true);
            return field.get(obj);
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
