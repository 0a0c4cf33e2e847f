/*
 * Exposes the forward enter and exit animation resource ids from ResourceIds as an in/out pair.
 */
package com.obratix.android.utils.anim;

import com.obratix.android.utils.ResourceIds;

/**
 * The forward page-change animations.
 */
public class AnimIds {
    public static final int animIn = ResourceIds.AnimIds.forwardEnter;
    public static final int animOut = ResourceIds.AnimIds.forwardExit;
}
