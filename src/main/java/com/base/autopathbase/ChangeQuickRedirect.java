package com.base.autopathbase;

/**
 * A hot patch installed into a class's static {@code changeQuickRedirect} field: it says which
 * methods it replaces and runs the replacement.
 */
public interface ChangeQuickRedirect {

    boolean isSupport(String methodName, Object[] args, Object target, boolean isStatic, int methodNumber);

    Object accessDispatch(String methodName, Object[] args, Object target, boolean isStatic, int methodNumber);
}
