/*
 * Maps error codes to readable names; any code other than PAGE_NOT_CACHED (1) gives "unknown error
 * " plus the code, so 7 gives "unknown error 7".
 */
package com.base.jigsaw.execption;

public class JExceptionConstant {
    public static final int PAGE_NOT_CACHED = 1;

    public static String getName(int code) {
        switch (code) {
            case PAGE_NOT_CACHED:
                return "page not cached";
            default:
                return "unknown error " + code;
        }
    }
}
