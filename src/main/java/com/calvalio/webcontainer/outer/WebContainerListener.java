/*
 * Single no-argument callback for the closing of a web container.
 */
package com.calvalio.webcontainer.outer;

public interface WebContainerListener {
    void onWebContainerCloseCallback();
}
