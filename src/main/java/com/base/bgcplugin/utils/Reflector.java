package com.base.bgcplugin.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reaches fields, methods and constructors, hidden or not, of a class or an object.
 * {@code Reflector.on(Cls.class).field("f").set(target, v)}, {@code Reflector.with(obj).method("m", types).call(args)}.
 */
public class Reflector {

    public final Class<?> type;
    public Object caller;
    public AccessibleObject member;

    public Reflector(Class<?> type, Object caller) {
        this.type = type;
        this.caller = caller;
    }

    public static Reflector on(Class<?> type) {
        return new Reflector(type, null);
    }

    public static Reflector with(Object caller) {
        return new Reflector(caller.getClass(), caller);
    }

    public Reflector field(String name) throws ReflectedException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return access(c.getDeclaredField(name));
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new ReflectedException("no field " + name + " in " + type, null);
    }

    public Reflector method(String name, Class<?>... types) throws ReflectedException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return access(c.getDeclaredMethod(name, types));
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new ReflectedException("no method " + name + " in " + type, null);
    }

    public Reflector constructor(Class<?>... types) throws ReflectedException {
        try {
            return access(type.getDeclaredConstructor(types));
        } catch (NoSuchMethodException e) {
            throw new ReflectedException("no constructor in " + type, e);
        }
    }

    public void set(Object target, Object value) throws ReflectedException {
        try {
            ((Field) member).set(target, value);
        } catch (Exception e) {
            throw new ReflectedException("set failed", e);
        }
    }

    /**
     * Calls the chosen method on the caller (null for a static one) or makes a new instance
     * with the chosen constructor. What the callee throws is the cause of the ReflectedException.
     */
    public Object call(Object... args) throws ReflectedException {
        try {
            if (member instanceof Constructor) {
                return ((Constructor<?>) member).newInstance(args);
            }
            return ((Method) member).invoke(caller, args);
        } catch (InvocationTargetException e) {
            throw new ReflectedException("call failed", e.getCause());
        } catch (Exception e) {
            throw new ReflectedException("call failed", e);
        }
    }

    private Reflector access(AccessibleObject member) {
        member.setAccessible(true);
        this.member = member;
        return this;
    }

    public static class ReflectedException extends RuntimeException {

        public ReflectedException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
