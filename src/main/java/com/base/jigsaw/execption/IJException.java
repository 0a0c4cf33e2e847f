/*
 * Receives an error message; JigsawActivity's version tracks it as a load failure and closes the
 * page.
 */
package com.base.jigsaw.execption;

public interface IJException {
    void onError(String message);
}
