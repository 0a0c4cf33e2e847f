package com.calvalio.cobbler.patch;

import com.base.autopathbase.ChangeQuickRedirect;

/**
 * The hot-patch hook every patchable method calls first. With no patch installed
 * ({@code changeQuickRedirect} null) the result is not supported and the method runs its own body.
 */
public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        String methodName = String.valueOf(methodNumber);
        if (redirect != null && redirect.isSupport(methodName, args, target, isStatic, methodNumber)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodName, args, target, isStatic, methodNumber);
        }
        return result;
    }
}
