/*
 * Router calls onFound and then onArrival for a known path, and only onLost for an unknown one.
 */
package com.base.router.facade.callback;

import com.base.router.facade.Postcard;

public interface NavigationCallback {
    void onFound(Postcard postcard);

    void onLost(Postcard postcard);

    void onArrival(Postcard postcard);

    void onInterrupt(Postcard postcard);
}
