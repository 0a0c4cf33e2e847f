package com.u8.sdk.platform;

/**
 * Called when the channel has no exit of its own, so the game shows its own exit confirmation.
 */
public interface U8ExitListener {
    void onGameExit();
}
